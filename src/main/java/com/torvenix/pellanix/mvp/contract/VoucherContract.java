/*
 * Declares the voucher contract. It has three Flowable requests keyed by a long type: a list of
 * GameVouchersBean plus use and exchange requests that return untyped DataObjects. The View
 * mirrors them, and the Callback receives the list and a boolean status.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.cashflow.GameVouchersBean;

import io.reactivex.Flowable;

import java.util.List;

public interface VoucherContract {

    interface VoucherApi {
        Flowable<DataObject<List<GameVouchersBean>>> requestVouchers(long type);

        Flowable<DataObject> requestVoucherUse(long type);

        Flowable<DataObject> requestVoucherExchange(long type);
    }

    interface VoucherView {
        void showVouchers(long type);

        void showVoucherUse(long type);

        void showVoucherExchange(long type);
    }

    interface VoucherCallback {

        void onVouchersLoaded(List<GameVouchersBean> vouchersBeanList);

        /**
         * Only a boolean reaches this callback, so any detail from the untyped use or exchange
         * responses is not passed through it.
         */
        void onVoucherStatus(boolean status);
    }

}
