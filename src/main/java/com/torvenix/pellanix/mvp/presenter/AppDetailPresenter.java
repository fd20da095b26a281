/*
 * Fetches app details, peripheral info, share info, reports and comments through RxJava, running
 * each request on the io scheduler and delivering it on the Android main thread. Each show method
 * passes its params map to the DetailsModelImpl made in the constructor. Its handler then reduces
 * the reply to either the content or null, and null covers a failed call, a null reply, null
 * content or any status other than 1. Only app detail and peripheral info are wrapped in
 * RetryWithDelay. Report and comment results both reach onAppDetailResult, told apart by a boolean
 * flag, after handleErrorCode has had a chance to stop them.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.retry.RetryWithDelay;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.appdetails.PeripheralInformationEntity;
import com.torvenix.pellanix.data.model.task.ShareInfoV2;
import com.torvenix.pellanix.mvp.contract.AppDetailContract;
import com.torvenix.pellanix.mvp.model.DetailsModelImpl;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * @abstract MVP架构，app详请
 */

public class AppDetailPresenter extends BaseRxPresenter implements AppDetailContract.AppDetailView {

    /**
     * Receives every result and is set only in the constructor. Every handler except the
     * share-info ones tests it for null before calling it.
     */
    private AppDetailContract.AppDetailCallback view;
    private AppDetailContract.AppDetailApi model;

    public AppDetailPresenter(AppDetailContract.AppDetailCallback view) {
        this.view = view;
        this.model = new DetailsModelImpl();
    }

    /**
     * Makes no retry, so one failed request reports onShareInfoLoaded(null) at once. A status-1
     * reply with content is the only case passed on.
     */
    @Override
    public void showShareInfo(Map<String, Object> params) {
        model.requestShareInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<DataObject<ShareInfoV2>>() {
                    @Override
                    public void onNext(DataObject<ShareInfoV2> t) {
                        handleShareInfo(t);
                    }

                    private void handleShareInfo(DataObject<ShareInfoV2> t) {
                        if (t == null || t.getContent() == null || t.getStatus() != 1) {
                            view.onShareInfoLoaded((ShareInfoV2) null);
                            return;
                        }
                        view.onShareInfoLoaded(t.getContent());
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The error is not rethrown or shown; the view sees the same null it gets
                        // for a bad status.
                        view.onShareInfoLoaded((ShareInfoV2) null);
                    }
                });
    }

    /**
     * retryWhen sits after subscribeOn, so each retry resubscribes the request on io. onError here
     * runs only when the retry handler passes an error on.
     */
    @Override
    public void showAppDetail(Map<String, Object> params) {
        // Pairs with currentTimeMillis2 in handleAppDetail, so the two log entries bracket the
        // request including any retries.
        BmLogUtils.log("currentTimeMillis1", System.currentTimeMillis());
        model.requestAppDetail(params)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 2))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DataObject<AppInfoEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DataObject<AppInfoEntity> t) {
                        handleAppDetail(t);
                    }

                    // All three checks must pass for content to be used; for example, status 0
                    // with non-null content still sends null.
                    private void handleAppDetail(DataObject<AppInfoEntity> t) {
                        BmLogUtils.log("currentTimeMillis2", System.currentTimeMillis());
                        if (t == null || t.getContent() == null || t.getStatus() != 1) {
                            if (view != null) {
                                view.onAppDetailLoaded((AppInfoEntity) null);
                            }
                            return;
                        }
                        if (view != null) {
                            view.onAppDetailLoaded(t.getContent());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (view != null) {
                            view.onAppDetailLoaded((AppInfoEntity) null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Follows showAppDetail step for step for peripheral information: currentTimeMillis3 and 4
     * bracket the request, the same retry setup applies, and every failure path ends in
     * onPeripheralInfoLoaded(null).
     */
    @Override
    public void showPeripheralInfo(Map<String, Object> params) {
        BmLogUtils.log("currentTimeMillis3", System.currentTimeMillis());
        model.requestPeripheralInfo(params)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 2))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DataObject<PeripheralInformationEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DataObject<PeripheralInformationEntity> t) {
                        handlePeripheralInfo(t);
                    }

                    private void handlePeripheralInfo(DataObject<PeripheralInformationEntity> t) {
                        BmLogUtils.log("currentTimeMillis4", System.currentTimeMillis());
                        if (t == null || t.getContent() == null || t.getStatus() != 1) {
                            if (view != null) {
                                view.onPeripheralInfoLoaded((PeripheralInformationEntity) null);
                            }
                            return;
                        }

                        if (view != null) {
                            view.onPeripheralInfoLoaded(t.getContent());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (view != null) {
                            view.onPeripheralInfoLoaded((PeripheralInformationEntity) null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Has no retry and passes the whole DataObject rather than its content; the true flag marks
     * the result as a report.
     */
    @Override
    public void showAppReport(Map<String, Object> params) {
        model.requestAppReport(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<DataObject>() {
                    @Override
                    public void onNext(DataObject result) {
                        handleAppReport(result);
                    }

                    private void handleAppReport(DataObject result) {
                        // handleErrorCode from the base presenter sees the status and message
                        // first; when it returns true the view is not called. A null result skips
                        // that check and reaches the view as null.
                        if (result != null) {
                            if (handleErrorCode(result.getStatus(), result.getMsg())) return;
                        }
                        if (view != null) {
                            view.onAppDetailResult(result, true);
                        }
                    }

                    // Leaves the error to DefaultSubscriber; the view gets no onAppDetailResult
                    // call for a failed report.
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
    }

    /**
     * Mirrors showAppReport for comments; the false flag in onAppDetailResult is what tells a
     * comment result from a report result.
     */
    @Override
    public void showAppComment(Map<String, Object> params) {
        model.requestAppComment(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<DataObject>() {
                    @Override
                    public void onNext(DataObject result) {
                        handleAppComment(result);
                    }

                    private void handleAppComment(DataObject result) {
                        if (result != null) {
                            if (handleErrorCode(result.getStatus(), result.getMsg())) return;
                        }
                        if (view != null) {
                            view.onAppDetailResult(result, false);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
    }

}
