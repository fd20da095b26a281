/*
 * Fetches activity data for a callback view through H5ModelImpl. The activity page address and
 * activity content use Retrofit calls queued with enqueue, while the H5 page report and the share
 * info use Rx streams that run on the io scheduler and deliver on the Android main thread. Results
 * go back through the ActivityShareCallback held in view, which is null-checked before each use.
 * For the Retrofit paths, handleErrorCode from BaseRxPresenter can end a response early. The H5
 * report never reaches the view and only logs.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.torvenix.pellanix.data.H5Url;
import com.torvenix.pellanix.data.model.appinfo.ActivityInfo;
import com.torvenix.pellanix.data.model.appinfo.ActivityShareInfo;
import com.torvenix.pellanix.data.model.h5.H5Info;
import com.torvenix.pellanix.mvp.contract.ActivityShareContract;
import com.torvenix.pellanix.mvp.model.H5ModelImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 活动相关请求：活动页面地址、活动内容、H5页面上报、分享信息
 */
public class ActivityPresenter extends BaseRxPresenter implements ActivityShareContract.ActivityShareView {

    /**
     * Receives every result; when it is null, results are dropped without error.
     */
    private ActivityShareContract.ActivityShareCallback view;

    /**
     * Built in the constructor as H5ModelImpl; all four requests go through it.
     */
    private ActivityShareContract.ActivityShareApi model;

    public ActivityPresenter(ActivityShareContract.ActivityShareCallback view) {
        this.view = view;
        this.model = new H5ModelImpl();
    }

    @Override
    public void showActivityUrl(String bmAppId, String bmUserId, String token) {
        // H5Url is reported with requestSuccess true whenever a body with non-null content
        // exists.
        model.requestActivityUrl(bmAppId, bmUserId, token).enqueue(new Callback<DataObject<H5Url>>() {
            @Override
            public void onResponse(Call<DataObject<H5Url>> call, Response<DataObject<H5Url>> response) {
                // When the base class handleErrorCode treats the body's status and message as
                // handled, the view gets no callback at all for this request.
                if (response.body() != null && handleErrorCode(response.body().getStatus(), response.body().getMsg())) {
                    return;
                }
                // The status is not checked here, so any body that carries content counts as
                // success.
                if (response.body() != null && response.body().getContent() != null) {
                    H5Url h5Url = response.body().getContent();
                    // Content is present here.
                    h5Url.setRequestSuccess(true);
                    if (view != null) {
                        view.onActivityUrlLoaded(h5Url);
                    }
                } else {
                    // A missing body or missing content gets the same failed H5Url as a transport
                    // failure in onFailure, so the view sees one failure shape.
                    if (view != null) {
                        view.onActivityUrlLoaded(new H5Url(false));//获取活动页面地址失败
                    }
                }
            }

            @Override
            public void onFailure(Call<DataObject<H5Url>> call, Throwable t) {
                if (view != null) {
                    view.onActivityUrlLoaded(new H5Url(false));//获取活动页面地址失败
                }
            }
        });
    }

    @Override
    public void showActivityContent(int activityId) {
        model.requestActivityContent(activityId).enqueue(new Callback<DataObject<ActivityInfo.ContentBean>>() {
            @Override
            public void onResponse(Call<DataObject<ActivityInfo.ContentBean>> call, Response<DataObject<ActivityInfo.ContentBean>> response) {
                // A null body is dropped silently; unlike the address request, the view gets no
                // failure callback.
                if (response.body() == null) {
                    return;
                }
                ActivityInfo.ContentBean content = response.body().getContent();
                // Content is passed on only with status 1. Any other status, or null content,
                // leaves the view without a callback.
                if (content != null && response.body().getStatus() == 1) {
                    if (view != null) {
                        view.onActivityContentLoaded(content);
                    }
                }
            }

            @Override
            public void onFailure(Call<DataObject<ActivityInfo.ContentBean>> call, Throwable t) {
                // Transport failures are only logged; the view is not told.
                BmLogUtils.log("获取活动失败" + t.getMessage());
            }
        });
    }

    @Override
    public void showActivityH5(long activityId, String system, String page) {
        // The request only reports: the emitted item's message is logged, and view is never called
        // on success or error.
        model.requestActivityH5(activityId, system, page)
             .subscribeOn(Schedulers.io())
             .observeOn(AndroidSchedulers.mainThread())
             .subscribe(new DefaultSubscriber() {
                 @Override
                 public void onNext(Object o) {
                     // The model's stream must emit H5Info items for this cast to succeed.
                     handleResult((H5Info) o);
                 }

                 public void handleResult(H5Info result) {
                     BmLogUtils.log("上报成功" + result.getMsg());
                 }

                 @Override
                 public void onError(Throwable throwable) {
                     BmLogUtils.log("上报失败" + throwable.getMessage());
                 }
             });
    }

    @Override
    public void showActivityShare(String bmAppId) {
        // The share info reaches the view only for a non-null result with content and status 1.
        // Every other result, and any stream error, reports null, so the view cannot tell a bad
        // answer from a failed request.
        model.requestActivityShare(bmAppId)
             .subscribeOn(Schedulers.io())
             .observeOn(AndroidSchedulers.mainThread())
             .subscribe(new DefaultSubscriber() {
                 @Override
                 public void onNext(Object o) {
                     handleResult((DataObject<ActivityShareInfo>) o);
                 }

                 public void handleResult(DataObject<ActivityShareInfo> result) {
                     if (result == null || result.getContent() == null || result.getStatus() != 1) {
                         if (view != null) {
                             // The cast gives the null argument the static type ActivityShareInfo
                             // for overload resolution.
                             view.onActivityShareLoaded((ActivityShareInfo) null);
                         }
                     } else {
                         if (view != null) {
                             view.onActivityShareLoaded(result.getContent());
                         }
                     }
                 }

                 @Override
                 public void onError(Throwable throwable) {
                     if (view != null) {
                         view.onActivityShareLoaded((ActivityShareInfo) null);
                     }
                 }
             });
    }
}
