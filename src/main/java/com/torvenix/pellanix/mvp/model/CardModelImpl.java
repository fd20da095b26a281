/*
 * Serves card and cash-coupon data from BamenCashFlowClient. Two paged list queries are returned
 * as Retrofit Calls, and one card operation is returned as a Flowable.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.cashflow.BmCardBean;
import com.torvenix.pellanix.data.cashflow.CashCouponBean;
import com.torvenix.pellanix.data.model.task.ModelPageInfo;
import com.torvenix.pellanix.http.BamenCashFlowClient;
import com.torvenix.pellanix.mvp.contract.CardContract;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.Call;

public class CardModelImpl implements CardContract.CardApi {
    /**
     * Both list methods take string-valued option maps and yield ModelPageInfo pages. The caller
     * must execute or enqueue the Calls.
     */
    @Override
    public Call<DataObject<ModelPageInfo<BmCardBean>>> requestCardList(Map<String, String> options) {
        return BamenCashFlowClient.getInstance().getBmCardList(options);
    }

    @Override
    public Call<DataObject<ModelPageInfo<CashCouponBean>>> requestCashCouponList(Map<String, String> options) {
        return BamenCashFlowClient.getInstance().getVoucherList(options);
    }

    /**
     * Unlike the list queries, this takes Object-valued options and returns a Flowable from
     * mergeCard.
     */
    @Override
    public Flowable<DataObject> requestCardAction(Map<String, Object> options) {
        return BamenCashFlowClient.getInstance().mergeCard(options);
    }
}
