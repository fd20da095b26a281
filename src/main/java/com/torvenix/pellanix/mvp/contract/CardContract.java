/*
 * Declares the card contract. The card list and cash-coupon list are Retrofit Calls that take a
 * String-valued Map and return paginated ModelPageInfo inside a DataObject. The card action is a
 * Flowable over an Object-valued Map that returns an untyped DataObject. The Callback mirrors
 * these three results.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.cashflow.BmCardBean;
import com.torvenix.pellanix.data.cashflow.CashCouponBean;
import com.torvenix.pellanix.data.model.task.ModelPageInfo;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.Call;

public interface CardContract {

    interface CardApi {
        //卡列表【分页数据】
        Call<DataObject<ModelPageInfo<BmCardBean>>> requestCardList(Map<String, String> pages);

        //现金券列表【分页数据】
        Call<DataObject<ModelPageInfo<CashCouponBean>>> requestCashCouponList(Map<String, String> pages);

        /**
         * This Map is Object-valued, unlike the String-valued maps of the two list requests.
         */
        Flowable<DataObject> requestCardAction(Map<String, Object> pages);
    }

    interface CardView2 {
        //卡列表【分页数据】
        void showCardList(Map<String, String> pages);

        //现金券列表【分页数据】
        void showCashCouponList(Map<String, String> pages);

        void showCardAction(Map<String, Object> pages);
    }

    interface CardCallback {

        void onCardResult(DataObject dataObject);

        //卡列表
        void onCardListLoaded(ModelPageInfo<BmCardBean> bmCardBean);

        //现金券列表
        void onCashCouponListLoaded(ModelPageInfo<CashCouponBean> cashCouponBean, String getType);
    }

}
