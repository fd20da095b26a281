/*
 * Drives an order-audit screen over ShareAuditRepository with four independent requests, each
 * subscribed on an IO thread and observed on the Android main thread. loadReportShare and start
 * fetch lists and pass them to showInAuditList and showReportShare, sending null when the reply
 * fails or lacks data. loadMoreReportShare and refreshReportShare send actions whose success is
 * reported through showMessage with the tag "cancel" or "editPrice". That tag is the only thing
 * telling the view which action succeeded. Failures of these two actions become toasts.
 */
package com.melvoto.mvp.presenter;

import android.content.Context;

import com.melvoto.R;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.AtModelPageInfo;
import com.melvoto.mvp.bean.InAuditBean;
import com.melvoto.mvp.bean.ReportShareBean;
import com.melvoto.mvp.contract.ReportShareListContract;
import com.melvoto.mvp.model.ShareAuditRepository;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class OrderAuditPresenter extends BaseRxPresenter implements ReportShareListContract.Presenter {

    /**
     * Built as ShareAuditRepository in the constructor and never cleared, since this presenter has
     * no release step.
     */
    private ReportShareListContract.Model model;
    private ReportShareListContract.View2 view;

    /**
     * Used both as an argument to requestInAuditList and to build toasts on failure.
     */
    private Context context;

    public OrderAuditPresenter(Context context, ReportShareListContract.View2 view) {
        this.view = view;
        this.context = context;
        this.model = new ShareAuditRepository();
    }

    @Override
    public void loadReportShare(Map<String, Object> params) {
        model.requestInAuditList(context, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleInAuditResponse((AtDataObject<List<InAuditBean>>) o);
                    }

                    public void handleInAuditResponse(AtDataObject<List<InAuditBean>> dataObject) {
                        // The reply is handled only when it is null or handleErrorCode returns
                        // false. A null reply ends in showInAuditList(null).
                        if (dataObject == null ||
                                !handleErrorCode(dataObject.getStatus(), dataObject.getMsg())) {
                            // Status 1 with non-null content is the only case that passes real
                            // data. Everything else passes null.
                            if (dataObject != null && dataObject.getContent() != null && dataObject.getStatus() == 1) {
                                if (view != null) {
                                    view.showInAuditList(dataObject.getContent());
                                }
                            } else {
                                if (view != null) {
                                    view.showInAuditList(null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A stream error is shown exactly like a failed reply, as a null list.
                        if (view != null) {
                            view.showInAuditList(null);
                        }
                    }
                });
    }


    @Override
    public void start() {
        model.requestReportPage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleReportShareResponse((AtDataObject<AtModelPageInfo<ReportShareBean>>) o);
                    }

                    public void handleReportShareResponse(AtDataObject<AtModelPageInfo<ReportShareBean>> dataObject) {
                        if (dataObject == null ||
                                !handleErrorCode(dataObject.getStatus(), dataObject.getMsg())) {
                            // Both the page wrapper and its inner content list must exist. A
                            // status-1 reply whose page has null content still sends null to
                            // showReportShare.
                            if (dataObject != null && dataObject.getContent() != null && dataObject.getContent().getContent() != null && dataObject.getStatus() == 1) {
                                if (view != null) {
                                    view.showReportShare(dataObject.getContent().getContent());
                                }
                            } else {
                                if (view != null) {
                                    view.showReportShare(null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A stream error clears the report list the same way, by passing null.
                        if (view != null) {
                            view.showReportShare(null);
                        }
                    }
                });
    }

    @Override
    public void loadMoreReportShare(Map<String, Object> params) {
        model.requestReportShare(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleCancelResponse((AtDataObject<Object>) o);
                    }

                    public void handleCancelResponse(AtDataObject dataObject) {
                        if (dataObject == null ||
                                !handleErrorCode(dataObject.getStatus(), dataObject.getMsg())) {
                            // Status 1 tells the view that "cancel" succeeded. The reply body is
                            // never read.
                            if (dataObject != null && dataObject.getStatus() == 1) {
                                if (view != null) {
                                    view.showMessage("cancel");
                                }
                            } else {
                                // Other statuses show the server's message as a toast and send
                                // nothing to the view.
                                ToastUtils.showToast(context, dataObject.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error gives the network-timeout toast only while no network is
                        // available. Otherwise the failure produces no feedback.
                        if (!BmNetWorkUtils.isNetworkAvailable()) {
                            ToastUtils.showToast(context, context.getString(R.string.network_connected_timeout));
                        }
                    }
                });
    }

    @Override
    public void refreshReportShare(Map<String, Object> params) {
        // Sends params through requestReportDetail. A status-1 reply is reported as "editPrice",
        // and any other status becomes a toast of its message, following the same pattern as
        // loadMoreReportShare.
        model.requestReportDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleEditPriceResponse((AtDataObject<Object>) o);
                    }

                    public void handleEditPriceResponse(AtDataObject dataObject) {
                        if (dataObject == null ||
                                !handleErrorCode(dataObject.getStatus(), dataObject.getMsg())) {
                            if (dataObject != null && dataObject.getStatus() == 1) {
                                if (view != null) {
                                    view.showMessage("editPrice");
                                }
                            } else {
                                ToastUtils.showToast(context, dataObject.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same rule as for the cancel request: a toast appears only when the
                        // network is down.
                        if (!BmNetWorkUtils.isNetworkAvailable()) {
                            ToastUtils.showToast(context, context.getString(R.string.network_connected_timeout));
                        }
                    }
                });
    }
}
