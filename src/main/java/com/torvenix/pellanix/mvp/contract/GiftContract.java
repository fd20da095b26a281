/*
 * Declares the view, model and presenter interfaces for game gifts, gift codes, gift details and
 * recharge gifts. Each of the five model loaders takes a parameter map and returns a Flowable of a
 * DataObject, and each presenter request mirrors one loader by name and argument. The view
 * receives the unwrapped payloads plus separate callbacks for errors and plain messages.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.appdetails.GameGiftEntity;
import com.torvenix.pellanix.data.appdetails.GiftDetailsBean;
import com.torvenix.pellanix.data.appdetails.RechargeGiftDetailsEntity;
import com.torvenix.pellanix.data.appdetails.RechargeGiftListBean;
import com.torvenix.pellanix.data.model.appinfo.AppGiftCdk;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public interface GiftContract {

    interface View2 {
        void showGameGift(GameGiftEntity result);
        void showGiftCdk(AppGiftCdk result);
        void showGiftDetails(GiftDetailsBean result);
        void showRechargeGifts(List<RechargeGiftListBean> result);
        void showRechargeGiftDetails(RechargeGiftDetailsEntity result);
        /**
         * Reports a failure with a numeric what code alongside the text, unlike showMessage, which
         * carries only text.
         */
        void showError(int what, String msg);
        void showMessage(String msg);
    }

    interface Model {
        Flowable<DataObject<GameGiftEntity>> loadGameGift(Map<String, Object> params);
        Flowable<DataObject<AppGiftCdk>> loadGiftCdk(Map<String, Object> params);
        Flowable<DataObject<GiftDetailsBean>> loadGiftDetails(Map<String, Object> params);
        Flowable<DataObject<List<RechargeGiftListBean>>> loadRechargeGifts(Map<String, Object> params);
        Flowable<DataObject<RechargeGiftDetailsEntity>> loadRechargeGiftDetails(Map<String, Object> params);
    }

    interface Presenter {
        void requestGameGift(Map<String, Object> params);
        void requestGiftCdk(Map<String, Object> params);
        void requestGiftDetails(Map<String, Object> params);
        void requestRechargeGifts(Map<String, Object> params);
        void requestRechargeGiftDetails(Map<String, Object> params);
    }
}
