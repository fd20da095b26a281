/*
 * Loads one cash coupon's details through CashCouponDetailsModelImpl and reports them to the
 * CashCouponCallback given in the constructor. The view always receives a non-null
 * CashCouponDetailsBean. Its request-success flag separates success from failure, so callers test
 * that flag rather than checking for null.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.torvenix.pellanix.data.cashflow.CashCouponDetailsBean;
import com.torvenix.pellanix.mvp.contract.CashCouponContract;
import com.torvenix.pellanix.mvp.model.CashCouponDetailsModelImpl;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CashCouponDetailsPresenter extends BaseRxPresenter implements CashCouponContract.CashCouponView {

    private CashCouponContract.CashCouponCallback view;
    private CashCouponContract.CashCouponApi model;

    public CashCouponDetailsPresenter(CashCouponContract.CashCouponCallback view) {
        this.view = view;
        model = new CashCouponDetailsModelImpl();
    }

    @Override
    public void showCashCouponDetails(Map<String, String> paramsMap) {
        Call<DataObject<CashCouponDetailsBean>> call = model.requestCashCouponDetails(paramsMap);
        call.enqueue(new Callback<DataObject<CashCouponDetailsBean>>() {
            @Override
            public void onResponse(Call<DataObject<CashCouponDetailsBean>> call, Response<DataObject<CashCouponDetailsBean>> response) {
                // Success needs all three conditions: a body, status 1 and non-null content. A
                // missing body or any other status, for example status 0, falls through to a bean
                // built with false.
                if (response.body() != null && response.body().getStatus() == 1 && response.body().getContent() != null) {
                    CashCouponDetailsBean coupon = response.body().getContent();
                    // Status 1 with null content goes to the failure branch below, because
                    // setRequestSuccess is called on the content directly.
                    coupon.setRequestSuccess(true);
                    if (view != null) {
                        view.onCashCouponDetailsLoaded(coupon);
                    }
                } else {
                    if (view != null) {
                        view.onCashCouponDetailsLoaded(new CashCouponDetailsBean(false));
                    }
                }
            }

            @Override
            public void onFailure(Call<DataObject<CashCouponDetailsBean>> call, Throwable t) {
                // A network failure is reported the same way as a rejected response, so the view
                // receives an identical failed bean in both cases.
                if (view != null) {
                    view.onCashCouponDetailsLoaded(new CashCouponDetailsBean(false));
                }
            }
        });
    }
}
