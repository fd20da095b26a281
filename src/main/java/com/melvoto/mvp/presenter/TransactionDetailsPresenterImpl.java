/*
 * Presenter for transaction screens that wraps the calls of its own TransactionDetailsRepository:
 * eight load methods plus start, each subscribing on the io scheduler and observing on the Android
 * main thread. Details, list, order, status and refund all hand a TransactionDetailsBean to
 * showTransactionDetails when status is 1 and content is present; otherwise they switch the
 * LoadService page to ErrorCallback, or to TimeoutCallback when a transport error happens while
 * offline. Cancel, confirm and close only read status and message, notify the view on success and
 * toast the server message otherwise. start loads a paged report-share list, and every handler
 * lets handleErrorCode claim a non-null response first.
 */
package com.melvoto.mvp.presenter;

import android.content.Context;

import com.melvoto.R;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.AtModelPageInfo;
import com.melvoto.mvp.bean.ReportShareBean;
import com.melvoto.mvp.bean.TransactionDetailsBean;
import com.melvoto.mvp.contract.TransactionDetailsContract;
import com.melvoto.mvp.model.TransactionDetailsRepository;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.kingja.loadsir.core.LoadService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class TransactionDetailsPresenterImpl extends BaseRxPresenter implements TransactionDetailsContract.Presenter {

    /**
     * Target of all successful results; each view call is guarded by a null check.
     */
    private TransactionDetailsContract.View2 view;
    private TransactionDetailsContract.Model model;
    /**
     * LoadSir page-state controller that the data-loading methods switch to an error or timeout
     * page; when it is null, the guarded branches skip the switch.
     */
    private LoadService loadService;
    /**
     * Used for toasts and the network-timeout string in the cancel, confirm and close actions.
     */
    private Context context;

    /**
     * The context, view and page controller all come from the caller; only the repository is
     * created here.
     */
    public TransactionDetailsPresenterImpl(Context context, TransactionDetailsContract.View2 view, LoadService loadService) {
        this.view = view;
        this.context = context;
        this.loadService = loadService;
        model = new TransactionDetailsRepository();
    }

    @Override
    public void loadTransactionDetails(Map<String, Object> map) {
        model.requestTransactionDetails(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AtDataObject<TransactionDetailsBean>>() {
                    @Override
                    public void onNext(AtDataObject<TransactionDetailsBean> transactionDetailsBeanAtDataObject) {
                        handleDetailResult(transactionDetailsBeanAtDataObject);
                    }

                    // Worked cases: status 1 with a bean shows it; status 1 with null content, or
                    // another status not claimed by handleErrorCode, replaces the page with
                    // ErrorCallback.
                    public void handleDetailResult(AtDataObject<TransactionDetailsBean> detailResult) {
                        // A true return from handleErrorCode ends handling here, so neither the
                        // view nor the page controller is touched.
                        if (detailResult != null && handleErrorCode(detailResult.getStatus(),detailResult.getMsg())){
                            return;
                        }
                        if (detailResult != null && detailResult.getContent() != null && detailResult.getStatus() == 1) {
                            if (view != null) {
                                view.showTransactionDetails(detailResult.getContent());
                            }
                        } else {
                            if (loadService != null) {
                                loadService.showCallback(ErrorCallback.class);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadService != null) {
                            // Connectivity is checked when the error arrives, not when the request
                            // was sent: offline gives TimeoutCallback, any other error with a
                            // network present gives ErrorCallback.
                            if (!BmNetWorkUtils.isNetworkAvailable()) {
                                loadService.showCallback(TimeoutCallback.class);
                            }else {
                                loadService.showCallback(ErrorCallback.class);
                            }
                        }

                    }
                });
    }

    @Override
    public void loadTransactionList(Map<String, Object> map) {
        // Same flow as loadTransactionDetails; the list response uses the same bean type and the
        // same view method.
        model.requestTransactionList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AtDataObject<TransactionDetailsBean>>() {
                    @Override
                    public void onNext(AtDataObject<TransactionDetailsBean> transactionDetailsBeanAtDataObject) {
                        handleListResult(transactionDetailsBeanAtDataObject);

                    }

                    public void handleListResult(AtDataObject<TransactionDetailsBean> transactionDetailsBeanAtDataObject) {
                        if (transactionDetailsBeanAtDataObject != null && handleErrorCode(transactionDetailsBeanAtDataObject.getStatus(),transactionDetailsBeanAtDataObject.getMsg())){
                            return;
                        }
                        // Success needs all three: a non-null wrapper, non-null content and status
                        // 1.
                        if (transactionDetailsBeanAtDataObject != null && transactionDetailsBeanAtDataObject.getContent() != null && transactionDetailsBeanAtDataObject.getStatus() == 1) {
                            if (view != null) {
                                view.showTransactionDetails(transactionDetailsBeanAtDataObject.getContent());
                            }
                        } else {
                            if (loadService != null) {
                                loadService.showCallback(ErrorCallback.class);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadService != null) {
                            // Same offline-versus-online choice of error page as in the details
                            // request.
                            if (!BmNetWorkUtils.isNetworkAvailable()) {
                                loadService.showCallback(TimeoutCallback.class);
                            }else {
                                loadService.showCallback(ErrorCallback.class);
                            }
                        }
                    }
                });
    }

    @Override
    public void loadTransactionOrder(Map<String, Object> map) {
        // Order request, handled with the same success rule and error pages as the details
        // request.
        model.requestTransactionOrder(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AtDataObject<TransactionDetailsBean>>() {
                    @Override
                    public void onNext(AtDataObject<TransactionDetailsBean> transactionDetailsBeanAtDataObject) {
                        handleOrderResult(transactionDetailsBeanAtDataObject);

                    }

                    public void handleOrderResult(AtDataObject<TransactionDetailsBean> transactionDetailsBeanAtDataObject) {
                        if (transactionDetailsBeanAtDataObject != null && handleErrorCode(transactionDetailsBeanAtDataObject.getStatus(),transactionDetailsBeanAtDataObject.getMsg())){
                            return;
                        }
                        // Status 1 with content shows the bean; anything else that handleErrorCode
                        // leaves unclaimed switches to the error page.
                        if (transactionDetailsBeanAtDataObject != null && transactionDetailsBeanAtDataObject.getContent() != null && transactionDetailsBeanAtDataObject.getStatus() == 1) {
                            if (view != null) {
                                view.showTransactionDetails(transactionDetailsBeanAtDataObject.getContent());
                            }
                        } else {
                            loadService.showCallback(ErrorCallback.class);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadService != null) {
                            if (!BmNetWorkUtils.isNetworkAvailable()) {
                                // Offline at error time shows the timeout page, otherwise the
                                // generic error page.
                                loadService.showCallback(TimeoutCallback.class);
                            }else {
                                loadService.showCallback(ErrorCallback.class);
                            }
                        }
                    }
                });
    }

    @Override
    public void loadTransactionStatus(Map<String, Object> map) {
        // Status request; its result is shown through the same showTransactionDetails call as the
        // other bean-returning requests.
        model.requestTransactionStatus(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AtDataObject<TransactionDetailsBean>>() {
                    @Override
                    public void onNext(AtDataObject<TransactionDetailsBean> transactionDetailsBeanAtDataObject) {
                        handleStatusResult(transactionDetailsBeanAtDataObject);

                    }

                    public void handleStatusResult(AtDataObject<TransactionDetailsBean> transactionDetailsBeanAtDataObject) {
                        if (transactionDetailsBeanAtDataObject != null && handleErrorCode(transactionDetailsBeanAtDataObject.getStatus(),transactionDetailsBeanAtDataObject.getMsg())){
                            return;
                        }
                        // Same three-part success check as the details request.
                        if (transactionDetailsBeanAtDataObject != null && transactionDetailsBeanAtDataObject.getContent() != null && transactionDetailsBeanAtDataObject.getStatus() == 1) {
                            if (view != null) {
                                view.showTransactionDetails(transactionDetailsBeanAtDataObject.getContent());
                            }
                        } else {
                            loadService.showCallback(ErrorCallback.class);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadService != null) {
                            if (!BmNetWorkUtils.isNetworkAvailable()) {
                                // Timeout page when offline, error page otherwise.
                                loadService.showCallback(TimeoutCallback.class);
                            }else {
                                loadService.showCallback(ErrorCallback.class);
                            }
                        }
                    }
                });
    }

    @Override
    public void loadTransactionRefund(Map<String, Object> map) {
        // Refund request, following the same pattern as the order and status requests.
        model.requestTransactionRefund(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AtDataObject<TransactionDetailsBean>>() {
                    @Override
                    public void onNext(AtDataObject<TransactionDetailsBean> transactionDetailsBeanAtDataObject) {
                        handleRefundResult(transactionDetailsBeanAtDataObject);

                    }

                    public void handleRefundResult(AtDataObject<TransactionDetailsBean> transactionDetailsBeanAtDataObject) {
                        if (transactionDetailsBeanAtDataObject != null && handleErrorCode(transactionDetailsBeanAtDataObject.getStatus(),transactionDetailsBeanAtDataObject.getMsg())){
                            return;
                        }
                        // Success requires status 1 and non-null content; the bean then replaces
                        // what the view shows.
                        if (transactionDetailsBeanAtDataObject != null && transactionDetailsBeanAtDataObject.getContent() != null && transactionDetailsBeanAtDataObject.getStatus() == 1) {
                            if (view != null) {
                                view.showTransactionDetails(transactionDetailsBeanAtDataObject.getContent());
                            }
                        } else {
                            loadService.showCallback(ErrorCallback.class);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadService != null) {
                            if (!BmNetWorkUtils.isNetworkAvailable()) {
                                // Offline gives the timeout page, any other failure the generic
                                // error page.
                                loadService.showCallback(TimeoutCallback.class);
                            }else {
                                loadService.showCallback(ErrorCallback.class);
                            }
                        }
                    }
                });
    }

    @Override
    public void loadTransactionCancel(Map<String, Object> map) {
        // The response is a raw AtDataObject with no typed content; only its status and message
        // are read.
        model.requestTransactionCancel(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AtDataObject>() {
                    @Override
                    public void onNext(AtDataObject atDataObject) {
                        handleCancelResult(atDataObject);

                    }

                    public void handleCancelResult(AtDataObject atDataObject) {
                        if (atDataObject != null && handleErrorCode(atDataObject.getStatus(),atDataObject.getMsg())){
                            return;
                        }
                        // On success the view only has its load-more state ended through
                        // finishLoadMore; no data is passed.
                        if (atDataObject != null && atDataObject.getStatus() == 1) {
                            if (view != null) {
                                view.finishLoadMore();
                            }
                        } else {
                            // The server's own message is shown to the user as a toast.
                            ToastUtils.show(context, atDataObject.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only an offline error produces feedback, using the network timeout
                        // string; other errors end silently.
                        if (!BmNetWorkUtils.isNetworkAvailable()){
                            ToastUtils.show(context,context.getString(R.string.network_connected_timeout));
                        }
                    }
                });
    }

    /**
     * Action request with no typed content, handled like the cancel request apart from the view
     * call made on success.
     */
    @Override
    public void loadTransactionConfirm(Map<String, Object> map) {
        model.requestTransactionClose(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AtDataObject>() {
                    @Override
                    public void onNext(AtDataObject atDataObject) {
                        handleConfirmResult(atDataObject);
                    }

                    public void handleConfirmResult(AtDataObject atDataObject) {
                        if (atDataObject != null && handleErrorCode(atDataObject.getStatus(),atDataObject.getMsg())){
                            return;
                        }
                        // Success triggers showLoading2, the same call the close action and the
                        // account-detail request make.
                        if (atDataObject != null && atDataObject.getStatus() == 1) {
                            if (view != null) {
                                view.showLoading2();
                            }
                        } else {
                            ToastUtils.show(context, atDataObject.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Toast only when offline at error time; other errors produce no message.
                        if (!BmNetWorkUtils.isNetworkAvailable()){
                            ToastUtils.show(context,context.getString(R.string.network_connected_timeout));
                        }
                    }
                });
    }

    /**
     * Action request with no typed content whose handling matches the confirm action exactly.
     */
    @Override
    public void loadTransactionClose(Map<String, Object> map) {
        model.requestTransactionConfirm(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AtDataObject>() {
                    @Override
                    public void onNext(AtDataObject atDataObject) {
                        handleCloseResult(atDataObject);
                    }

                    public void handleCloseResult(AtDataObject atDataObject) {
                        if (atDataObject != null && handleErrorCode(atDataObject.getStatus(),atDataObject.getMsg())){
                            return;
                        }
                        // Status 1 calls showLoading2; other unclaimed statuses toast the server
                        // message.
                        if (atDataObject != null && atDataObject.getStatus() == 1) {
                            if (view != null) {
                                view.showLoading2();
                            }
                        } else {
                            ToastUtils.show(context, atDataObject.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same offline-only toast as the cancel and confirm actions.
                        if (!BmNetWorkUtils.isNetworkAvailable()){
                            ToastUtils.show(context,context.getString(R.string.network_connected_timeout));
                        }
                    }
                });
    }

    @Override
    public void start() {
        // The report-page request takes no parameters, and its result is a page wrapper inside the
        // usual response wrapper.
        model.requestReportPage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AtDataObject<AtModelPageInfo<ReportShareBean>>>() {
                    @Override
                    public void onNext(AtDataObject<AtModelPageInfo<ReportShareBean>> atModelPageInfoAtDataObject) {
                        handleDetailResult(atModelPageInfoAtDataObject);
                    }

                    public void handleDetailResult(AtDataObject<AtModelPageInfo<ReportShareBean>> atModelPageInfoAtDataObject) {
                        if (atModelPageInfoAtDataObject != null && handleErrorCode(atModelPageInfoAtDataObject.getStatus(),atModelPageInfoAtDataObject.getMsg())){
                            return;
                        }
                        // All three levels must be present: the response wrapper, its
                        // AtModelPageInfo and that page's content list; for example, status 1 with
                        // a page whose list is null still sends null to the view.
                        if (atModelPageInfoAtDataObject != null && atModelPageInfoAtDataObject.getContent() != null && atModelPageInfoAtDataObject.getContent().getContent() != null && atModelPageInfoAtDataObject.getStatus() == 1) {
                            if (view != null) {
                                // Only the inner list reaches the view, so any paging fields of
                                // AtModelPageInfo are dropped here.
                                view.showReportShare(atModelPageInfoAtDataObject.getContent().getContent());
                            }
                        } else {
                            if (view != null) {
                                view.showReportShare((List<ReportShareBean>) null);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors send the same null list as a failed response, with no
                        // LoadService page switch on this path.
                        if (view != null) {
                            view.showReportShare((List<ReportShareBean>) null);
                        }
                    }
                });
    }
}
