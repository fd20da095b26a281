/*
 * Checks a user's ID binding and fetches the user-ID info for a BmUserIdContract view. The
 * bind-info request is a Retrofit call: its reply goes through the base presenter's
 * handleErrorCode and then dispatchResult, which maps the body to a DataObjectEvent under tag 1.
 * The account and user-ID requests are RxJava streams subscribed on io and observed on the main
 * thread. They report a bind state or a BmUserIDInfo directly to the view.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.pellanix.data.events.DataObjectEvent;
import com.torvenix.pellanix.data.model.userinfo.BmUserIDInfo;
import com.torvenix.pellanix.mvp.contract.BmUserIdContract;
import com.torvenix.pellanix.mvp.model.UserIdModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Class : 处理用户ID请求及绑定信息获取
 */
public class UserIdPresenter extends BaseRxPresenter implements BmUserIdContract.Presenter {
    private BmUserIdContract.View2 view;
    private BmUserIdContract.Api model;
    /**
     * Used only to show the toast with the server message when an account check fails.
     */
    private Context context;

    public UserIdPresenter(Context context ,BmUserIdContract.View2 view) {
        this.view = view;
        this.context = context;
        model = new UserIdModel();
    }

    @Override
    public void requestBindInfo(String token) {
        Call<DataObject> call = model.fetchBindInfo(token);
        //异步请求
        call.enqueue(new Callback<DataObject>() {
            @Override
            public void onResponse(Call<DataObject> call, Response<DataObject> response) {
                // A null body skips handleErrorCode and is reported by dispatchResult as -1.
                if (response.body() != null && handleErrorCode(response.body().getStatus(), response.body().getMsg())) return;
                dispatchResult(true, response.body(), 1);
            }

            @Override
            public void onFailure(Call<DataObject> call, Throwable t) {
                dispatchResult(true, null, 1);
            }
        });
    }

    @Override
    public void requestAccount(Map<String, Object> param) {
        model.fetchAccount(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DefaultSubscriber(){
                @Override
                public void onNext(Object obj) {
                    // The raw subscriber makes this an unchecked cast to DataObject.
                    handleAccount((DataObject) obj);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                public void handleAccount(DataObject dataObject){
                    // When ObjectUtils.isEmpty reports the reply empty, neither a bind state nor a
                    // toast is shown.
                    if(!ObjectUtils.isEmpty(dataObject)){
                        if (dataObject.getStatus() == 1) {
                            if (view != null) {
                                view.showBindState(true);
                            }
                        } else {
                            if (view != null) {
                                view.showBindState(false);
                            }
                            // The toast uses the stored context and appears even when the view is
                            // null.
                            ToastUtils.showToast(context,dataObject.getMsg());
                        }
                    }
                }
            });
    }

    // 事件状态: 1 成功, 0 业务失败, -1 无响应体, 2 请求失败
    private void dispatchResult(final boolean requestSuccess,
                                final DataObject dataObject, int eventType) {
        // For example, status 3 with message m gives DataObjectEvent(0, m, 1). There is no
        // 20902002 pass-through here, unlike ActionPresenter, so every status other than 1 becomes
        // 0.
        if (requestSuccess) {
            if (dataObject != null) {
                if (dataObject.getStatus() == 1) {
                    if (view != null) {
                        view.showDataEvent(new DataObjectEvent(1, null, eventType));
                    }
                } else {
                    if (view != null) {
                        view.showDataEvent(new DataObjectEvent(0,
                                dataObject.getMsg(), eventType));
                    }
                }
            } else {
                if (view != null) {
                    view.showDataEvent(new DataObjectEvent(-1, null, eventType));
                }
            }
        } else {
            if (view != null) {
                view.showDataEvent(new DataObjectEvent(2, null, eventType));
            }
        }
    }

    @Override
    public void requestUserId(Map<String,Object> params) {
        model.fetchUserId(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DefaultSubscriber(){

                @Override
                public void onNext(Object obj) {
                   // Unchecked cast to the user-ID DataObject through the raw DefaultSubscriber.
                   handleUserId((DataObject<BmUserIDInfo>) obj);
                }

                @Override
                public void onError(Throwable e) {
                    view.showUserId(null);
                }

                public void handleUserId(DataObject<BmUserIDInfo> dataObject){
                    // Status 1 with null content is handled like a failure, and the view is given
                    // null.
                    if (dataObject!=null && dataObject.getContent()!=null && dataObject.getStatus() == 1){
                        view.showUserId(dataObject.getContent());
                    }else {
                        view.showUserId(null);
                    }
                }
            });

    }
}
