/*
 * Serves game vouchers from BamenCashFlowClient as Flowables. It covers a user's exclusive list,
 * receiveVouchers for that user, and receiveWhole keyed by a long label.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.cashflow.GameVouchersBean;
import com.torvenix.pellanix.http.BamenCashFlowClient;
import com.torvenix.pellanix.mvp.contract.VoucherContract;

import io.reactivex.Flowable;

import java.util.List;

public class VoucherModelImpl implements VoucherContract.VoucherApi {

    @Override
    public Flowable<DataObject<List<GameVouchersBean>>> requestVouchers(long userId) {
        return BamenCashFlowClient.getInstance().getExclusiveList(userId);
    }

    /**
     * Takes the same long user id as requestVouchers but reaches receiveVouchers, returning an
     * untyped DataObject.
     */
    @Override
    public Flowable<DataObject> requestVoucherUse(long userId) {
        return BamenCashFlowClient.getInstance().receiveVouchers(userId);
    }

    /**
     * The long label is forwarded unchanged to receiveWhole.
     */
    @Override
    public Flowable<DataObject> requestVoucherExchange(long label) {
        return BamenCashFlowClient.getInstance().receiveWhole(label);
    }
}
