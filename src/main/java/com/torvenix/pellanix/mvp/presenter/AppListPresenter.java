/*
 * Builds the request parameters for one page of apps, fetches it from AppListModel, and hands the
 * result to the view on the main thread. requestList uses the app-list endpoint and requestMore
 * uses the recommend endpoint. Both send the same parameters and handle the response the same way.
 * The page size sent to the server is also the number each response is compared against, to choose
 * between showAppList and showMoreApps. Errors show a toast and report code -1 to the view.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.mvp.contract.AppListContract;
import com.torvenix.pellanix.mvp.model.AppListModel;
import com.xiaoheihe.gamebox.R;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the other presenters here, this one does not extend BaseRxPresenter. Its subscriptions
 * end when the context, the screen that shows the list, is destroyed.
 */
public class AppListPresenter implements AppListContract.Presenter {

    /**
     * May be null; every view call below checks it first, but the toast in onError does not depend
     * on it.
     */
    private AppListContract.View2 view;
    /**
     * Must implement LifecycleOwner, because both requests cast it to build the AutoDispose scope;
     * a plain Context would throw ClassCastException at subscribe time. It also supplies the
     * channel id and the error string.
     */
    private Context context;
    /**
     * Fixed at construction; both requests go through this one AppListModel instance.
     */
    private AppListContract.Api model;

    public AppListPresenter(Context context, AppListContract.View2 view) {
        this.context = context;
        this.view = view;
        this.model = new AppListModel();
    }

    @Override
    public void requestList(int currentPage) {
        // All values are strings except statisticsNo, whose type is whatever AppInfoUtils returns.
        // pageSize is 10, and handleAppList relies on that same figure to tell a full page from
        // the last one.
        Map<String,Object> param = new HashMap<>();
        param.put("platformId", "7");
        param.put("productId","25");
        param.put("statisticsNo", AppInfoUtils.getChannelIdByConfig(context));
        param.put("terminal", "android");
        param.put("pageNum",String.valueOf(currentPage));
        param.put("pageSize",String.valueOf(10));

        // The token is read from the cache on every call, so a newer login is picked up by the
        // next request.
        SystemUserCache systemUserCache = SystemUserCache.loadUserCache();
        // Schedulers.newThread() starts a fresh thread for each subscription. Results are
        // delivered on the main thread, and the subscription is disposed when the context reaches
        // ON_DESTROY.
        model.fetchAppList(systemUserCache.token,param)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) context, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new DefaultSubscriber(){
                    @Override
                    public void onNext(Object object) {
                        // Unchecked cast: the model is assumed to emit
                        // DataObject<List<AppInfoEntity>>; any other type fails here with
                        // ClassCastException.
                        handleAppList((DataObject<List<AppInfoEntity>>) object);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The toast appears even when view is null; the view, if present, gets -1
                        // and the same message.
                        ToastUtils.show(context,context.getString(R.string.network_err));
                        if (view != null){
                            view.showListError(-1,context.getString(R.string.network_err) );
                        }
                    }

                    public void handleAppList(DataObject<List<AppInfoEntity>> response){
                        if (response != null && view != null) {
                            // Status 1 is the only success value. For example, 10 items go to
                            // showAppList, 7 items go to showMoreApps with those 7, and an empty
                            // or null list or any other status gives showMoreApps(null). A null
                            // response or null view does nothing.
                            if (response.getStatus() == 1 && !ObjectUtils.isEmpty(response.getContent()) && response.getContent().size()>0) {
                                //要是返回页面数没有满10个说明到没有更多数据
                                if (response.getContent().size() == 10){
                                    view.showAppList(response.getContent());
                                }else {
                                    view.showMoreApps(response.getContent());
                                }
                            }else {
                                view.showMoreApps(null);
                            }
                        }


                    }
                });
    }

    @Override
    public void requestMore(int pageNum) {
        Map<String,Object> param = new HashMap<>();
        param.put("platformId", "7");
        param.put("productId","25");
        param.put("statisticsNo", AppInfoUtils.getChannelIdByConfig(context));
        param.put("terminal", "android");
        param.put("pageNum",String.valueOf(pageNum));
        param.put("pageSize",String.valueOf(10));

        SystemUserCache systemUserCache = SystemUserCache.loadUserCache();
        // Identical parameters and handling to requestList, but the list comes from
        // fetchRecommendList. A full page of 10 here still goes to showAppList, not showMoreApps.
        model.fetchRecommendList(systemUserCache.token,param)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) context, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new DefaultSubscriber(){
                    @Override
                    public void onNext(Object object) {
                        handleAppList((DataObject<List<AppInfoEntity>>) object);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(context,context.getString(R.string.network_err));
                        if (view != null){
                            view.showListError(-1,context.getString(R.string.network_err) );
                        }
                    }

                    public void handleAppList(DataObject<List<AppInfoEntity>> response){

                        if (response != null && view != null) {
                            if (response.getStatus() == 1 && !ObjectUtils.isEmpty(response.getContent()) && response.getContent().size()>0) {
                                if (response.getContent().size() == 10){
                                    view.showAppList(response.getContent());
                                }else {
                                    view.showMoreApps(response.getContent());
                                }
                            }else {
                                view.showMoreApps(null);
                            }
                        }


                    }
                });
    }
}
