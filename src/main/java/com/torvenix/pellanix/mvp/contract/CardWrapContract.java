/*
 * Declares one Retrofit Call that fetches a CardWrapBean from a String map, a View entry point,
 * and a Callback for the loaded bean.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.cashflow.CardWrapBean;

import java.util.Map;

import retrofit2.Call;

public interface CardWrapContract {
    interface CardWrapApi {
        Call<DataObject<CardWrapBean>> requestCardWrap(Map<String, String> coinNumber);
    }

    interface CardWrapView {
        /**
         * This takes a number string in addition to the Map that requestCardWrap needs.
         */
        void showCardWrap(Map<String, String> coinNumber, String number);
    }

    interface CardWrapCallback {
        void onCardWrapLoaded(CardWrapBean bean);
    }

}
