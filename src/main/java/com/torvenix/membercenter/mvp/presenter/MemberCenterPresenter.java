/*
 * Loads four member-center data sets (member center summary, user points, daily tasks and private
 * info) as separate RxJava requests on the model. Each is subscribed on a new thread and observed
 * on the main thread before results reach the view. Every call builds its parameters from the
 * context. The summary, the points and the logged-in daily tasks also send the cached token, while
 * private info and the logged-out daily tasks do not. Content reaches the view only for status 1
 * with content present. The calls share only context, view and model, so they can run in any
 * order.
 */
package com.torvenix.membercenter.mvp.presenter;

import android.content.Context;

import com.pellanix.basecommonlib.utils.CommonParams;
import com.pellanix.basecommonlib.entity.DailyTaskBean;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.example.membercenter.R;
import com.torvenix.membercenter.bean.MemberCenterBean;
import com.torvenix.membercenter.bean.PriviteInfoBean;
import com.torvenix.membercenter.bean.UserPointBean;
import com.torvenix.membercenter.mvp.contract.MemberCenterContract;
import com.torvenix.membercenter.mvp.model.MemberCenterModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class MemberCenterPresenter implements MemberCenterContract.MemberCenterActions{
    private Context context;
    private MemberCenterContract.MemberCenterSource model;
    private MemberCenterContract.MemberCenterView view;

    public MemberCenterPresenter(Context context, MemberCenterContract.MemberCenterView view) {
        this.context = context;
        this.view = view;
        model = new MemberCenterModel();
    }

    @Override
    public void loadMemberCenter() {
        // Request parameter map built from the context by CommonParams.get; every call in this
        // class starts from a fresh map.
        Map<String, String> maps = CommonParams.get(context);
        SystemUserCache system = SystemUserCache.loadUserCache();
        // The summary goes to the view only when status is 1 and ObjectUtils.isEmpty reports the
        // content as non-empty; other statuses are dropped silently.
        model.fetchMemberCenter(system.token, maps).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).onBackpressureBuffer().subscribe(new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((DataObject<MemberCenterBean>) o);
            }

            public void handleResult(DataObject<MemberCenterBean> dataObject) {
                if (dataObject == null || view == null) {
                    return;
                }
                if (dataObject.getStatus() == 1 && !ObjectUtils.isEmpty(dataObject.getContent())) {
                    view.showMemberCenter(dataObject.getContent());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (context != null) {
                    ToastUtils.show(context, context.getString(R.string.network_err));
                }
            }
        });
    }

    @Override
    public void loadUserPointData() {
        Map<String, String> maps = CommonParams.get(context);
        SystemUserCache system = SystemUserCache.loadUserCache();
        model.fetchUserPoint(system.token, maps).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).onBackpressureBuffer().subscribe(new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((DataObject<UserPointBean>) o);
            }

            public void handleResult(DataObject<UserPointBean> dataObject) {
                // Here view and context are used without the null checks made in loadMemberCenter,
                // so both must still be set when the response or error arrives.
                if (dataObject == null) {
                    return;
                }
                if (dataObject.getStatus() == 1 && !ObjectUtils.isEmpty(dataObject.getContent())) {
                    view.showUserPointData(dataObject.getContent());
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(context, context.getString(R.string.network_err));
            }
        });
    }

    @Override
    public void loadDailyTasks() {
        Map<String, String> maps = CommonParams.get(context);
        // The login state picks the endpoint. A logged-in user gets fetchDailyTaskList with the
        // token, and anyone else gets fetchDailyTasks with only the parameters. Both branches hand
        // the same getTask() list to the view.
        if (SystemUserCache.isLoginStatus()){
            SystemUserCache system = SystemUserCache.loadUserCache();
            model.fetchDailyTaskList(system.token, maps).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).onBackpressureBuffer().subscribe(new DefaultSubscriber() {
                @Override
                public void onNext(Object o) {
                    handleResult((DataObject<DailyTaskBean>) o);
                }

                public void handleResult(DataObject<DailyTaskBean> dataObject) {
                    if (dataObject == null) {
                        return;
                    }
                    if (dataObject.getContent() != null && dataObject.getStatus() == 1) {
                        // Only the task list inside the bean is forwarded, not the bean itself.
                        view.showDailyTasks(dataObject.getContent().getTask());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.show(context, context.getString(R.string.network_err));
                    // In the logged-in branch an error also sends null to showDailyTasks. The
                    // logged-out branch below only shows the toast.
                    view.showDailyTasks(null);
                }
            });
        }else {
            model.fetchDailyTasks(maps).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).onBackpressureBuffer().subscribe(new DefaultSubscriber() {
                @Override
                public void onNext(Object o) {
                    handleResult((DataObject<DailyTaskBean>) o);
                }

                public void handleResult(DataObject<DailyTaskBean> dataObject) {
                    if (dataObject == null) {
                        return;
                    }
                    if (dataObject.getContent() != null && dataObject.getStatus() == 1) {
                        view.showDailyTasks(dataObject.getContent().getTask());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.show(context, context.getString(R.string.network_err));
                }
            });
        }
    }

    @Override
    public void loadPrivateInfo() {
        Map<String, String> maps = CommonParams.get(context);
        // Sent without a token, so it does not depend on the user cache.
        model.fetchPrivateInfo(maps).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).onBackpressureBuffer().subscribe(new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((DataObject<List<PriviteInfoBean>>) o);
            }

            public void handleResult(DataObject<List<PriviteInfoBean>> dataObject) {
                // A null payload sends null to the view, while a non-1 status or null content
                // sends nothing, so the view must treat null as a valid input.
                if (dataObject == null) {
                    view.showPrivateInfo(null);
                    return;
                }
                if (dataObject.getContent() != null && dataObject.getStatus() == 1) {
                    view.showPrivateInfo(dataObject.getContent());
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(context, context.getString(R.string.network_err));
                // Errors behave like a null payload: a toast, then null to the view.
                view.showPrivateInfo(null);
            }
        });
    }
}
