/*
 * Declares the view, model and presenter interfaces for a payment flow that loads pay aisle info,
 * new-year data and an order, mixing an RxJava Flowable with Retrofit Calls in the model.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.cashflow.NewYearBean;
import com.torvenix.pellanix.data.cashflow.OrderBean;
import com.torvenix.pellanix.data.cashflow.PayAisleInfoBean;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 充值流程契约
 */
public interface CashFlowContract {

    interface View3 {
        void showPayAisle(PayAisleInfoBean result);
        void showNewYear(NewYearBean result);
        void showOrder(OrderBean result);
    }

    interface Model3 {
        Flowable<PayAisleInfoBean> loadPayAisle(HashMap<String, String> params);
        /**
         * Returns a Retrofit Call rather than a Flowable, so the caller must execute or enqueue
         * it; a Call instance can be run only once.
         */
        Call<NewYearBean> loadNewYear();
        Call<DataObject<OrderBean>> loadOrder(Map<String, String> params);
    }

    interface Presenter3 {
        void requestPayAisle(HashMap<String, String> params);
        void requestNewYear();
        void requestOrder(Map<String, String> params);
    }
}
