/*
 * Fetches cash-coupon details by passing the string-valued options map to
 * BamenCashFlowClient.getVoucherDetails. It returns that unexecuted Retrofit Call, which the
 * caller runs once.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.cashflow.CashCouponDetailsBean;
import com.torvenix.pellanix.http.BamenCashFlowClient;
import com.torvenix.pellanix.mvp.contract.CashCouponContract;

import java.util.Map;

import retrofit2.Call;

public class CashCouponDetailsModelImpl implements CashCouponContract.CashCouponApi {
    @Override
    public Call<DataObject<CashCouponDetailsBean>> requestCashCouponDetails(Map<String, String> options) {
        return BamenCashFlowClient.getInstance().getVoucherDetails(options);
    }
}
