/*
 * Loads game vouchers and runs voucher use and exchange requests through VoucherModelImpl, each
 * subscribed on the io scheduler and observed on the main thread. The list request reports to the
 * VoucherCallback with null for failure. The two actions call onVoucherStatus only on status 1,
 * passing false after use and true after exchange; otherwise they toast the server message with
 * the stored context. A stream error in either action reaches no view method.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.pellanix.data.cashflow.GameVouchersBean;
import com.torvenix.pellanix.mvp.contract.VoucherContract;
import com.torvenix.pellanix.mvp.model.VoucherModelImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class VoucherPresenter implements VoucherContract.VoucherView {

    private VoucherContract.VoucherApi model;
    /**
     * Used only for the toasts in the two action handlers.
     */
    private Context context;
    private VoucherContract.VoucherCallback view;

    public VoucherPresenter(Context context, VoucherContract.VoucherCallback view) {
        this.context = context;
        this.view = view;
        model = new VoucherModelImpl();
    }

    @Override
    public void showVouchers(long integral) {
        model.requestVouchers(integral)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((DataObject) o);
                    }

                    public void handleResult(DataObject<List<GameVouchersBean>> object) {
                        // ObjectUtils.isEmpty and the status decide failure, but content is not
                        // checked. Status 1 with no content still reaches the view as null, the
                        // same as a failure.
                        if (ObjectUtils.isEmpty(object) || object.getStatus() != 1) {
                            if (view != null) {
                                view.onVouchersLoaded(null);
                            }
                        } else {
                            if (view != null) {
                                view.onVouchersLoaded(object.getContent());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A stream error is also reported as null, unlike the two actions below,
                        // which leave the view untouched on error.
                        if (view != null) {
                            view.onVouchersLoaded(null);
                        }
                    }
                });
    }

    @Override
    public void showVoucherUse(long integral) {
        model.requestVoucherUse(integral)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((DataObject) o);
                    }

                    public void handleResult(DataObject object) {
                        if (!ObjectUtils.isEmpty(object)) {
                            if (object.getStatus() == 1) {
                                if (view != null) {
                                    // false marks the result of a use; showVoucherExchange sends
                                    // true. The flag is what distinguishes the two outcomes in the
                                    // shared onVoucherStatus callback.
                                    view.onVoucherStatus(false);
                                }
                            } else {
                                // Any status other than 1 shows the server's message and skips the
                                // view. An empty result does neither.
                                ToastUtils.show(context, object.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
    }

    @Override
    public void showVoucherExchange(long integral) {
        // Mirrors showVoucherUse against requestVoucherExchange; only the flag passed on success
        // differs.
        model.requestVoucherExchange(integral)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((DataObject) o);
                    }

                    public void handleResult(DataObject object) {
                        if (!ObjectUtils.isEmpty(object)) {
                            if (object.getStatus() == 1) {
                                if (view != null) {
                                    view.onVoucherStatus(true);
                                }
                            } else {
                                ToastUtils.show(context, object.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);

                    }
                });
    }
}
