/*
 * Declares a cash-coupon details contract: one Retrofit Call taking a String map, a View entry
 * point with the same map, and a Callback for the details bean.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.cashflow.CashCouponDetailsBean;

import java.util.Map;

import retrofit2.Call;

public interface CashCouponContract {

    interface CashCouponApi {
        //现金券详情
        Call<DataObject<CashCouponDetailsBean>> requestCashCouponDetails(Map<String, String> detail);
    }

    interface CashCouponView {
        void showCashCouponDetails(Map<String, String> detail);
    }

    interface CashCouponCallback {
        //现金券详情
        void onCashCouponDetailsLoaded(CashCouponDetailsBean cashCouponBean);
    }

}
