/*
 * Fetches audit-related lists for a ReportShareContract view through ShareRepository, one RxJava
 * request per call, each run on an IO thread with results delivered on the Android main thread.
 * loadReportShare feeds showInAuditList, and start feeds showReportShare with the list inside a
 * paged reply. loadMoreReportShare only reports success through finishRefresh. For both list
 * requests a null argument to the view stands for failure or missing data, so the view must accept
 * null. No state is kept between calls besides the view, model and context given at construction.
 */
package com.melvoto.mvp.presenter;

import android.content.Context;

import com.melvoto.R;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.AtModelPageInfo;
import com.melvoto.mvp.bean.InAuditBean;
import com.melvoto.mvp.bean.ReportShareBean;
import com.melvoto.mvp.contract.ReportShareContract;
import com.melvoto.mvp.model.ShareRepository;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class InAuditListPresenter extends BaseRxPresenter implements ReportShareContract.Presenter {

    /**
     * Created in the constructor and never replaced. Every request in this class goes through it.
     */
    private ReportShareContract.Model model;
    private ReportShareContract.View2 view;

    /**
     * Passed to the repository for the in-audit list and used for toasts. It is held for the
     * presenter's whole life.
     */
    private Context context;

    public InAuditListPresenter(Context context, ReportShareContract.View2 view) {
        this.view = view;
        this.context = context;
        this.model = new ShareRepository();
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
                        // The reply is used only when it is null or handleErrorCode returns false
                        // for it. A null reply ends in showInAuditList(null).
                        if (dataObject == null ||
                                !handleErrorCode(dataObject.getStatus(), dataObject.getMsg())) {
                            // Status 1 with non-null content is the only success case. Any other
                            // status, or missing content, sends null to the same view method.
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
                        // Stream errors are reported the same way as a failed reply, with a null
                        // list.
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
                            // The reply wraps a page object, so both the page and its inner
                            // content list must be non-null before the list is shown. Otherwise
                            // null is sent.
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
                        handleRefreshResponse((AtDataObject<Object>) o);
                    }

                    public void handleRefreshResponse(AtDataObject dataObject) {
                        if (dataObject == null ||
                                !handleErrorCode(dataObject.getStatus(), dataObject.getMsg())) {
                            // Only status 1 counts as success. The view is told to finish
                            // refreshing but receives no data from the reply.
                            if (dataObject != null && dataObject.getStatus() == 1) {
                                if (view != null) {
                                    view.finishRefresh();
                                }
                            } else {
                                // Any other status surfaces the server message as a toast, and
                                // finishRefresh is not called on this path.
                                ToastUtils.showToast(context, dataObject.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A stream error shows the network-timeout toast only when no network is
                        // available. Other errors pass without any feedback, and finishRefresh is
                        // not called.
                        if (!BmNetWorkUtils.isNetworkAvailable()) {
                            ToastUtils.showToast(context, context.getString(R.string.network_connected_timeout));
                        }
                    }
                });
    }
}
