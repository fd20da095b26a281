/*
 * Declares the roles for loading rebate games and messages, each in an apply and a record variant.
 * All four Api methods take a string-to-object map and return an RxJava Flowable of an unwrapped
 * bean, and both message methods yield the same Message type. The game callbacks take one nested
 * ContentBean, not the whole response.
 */
package com.torvenix.pellanix.mvp.contract;

import com.torvenix.pellanix.data.model.Message;
import com.torvenix.pellanix.data.model.rebate.RebateApplyGameInfosBean;
import com.torvenix.pellanix.data.model.rebate.RebateRecordGameInfosBean;

import io.reactivex.Flowable;

import java.util.Map;

public interface RebateMessageContract {
    interface View2 {
        void showApplyMessage(Message info);
        void showRecordMessage(Message info);
        void showApplyGame(RebateApplyGameInfosBean.ContentBean record);
        void showRecordGame(RebateRecordGameInfosBean.ContentBean record);
        void hideLoading();
        void onEmpty();
    }

    interface Presenter {
        void requestApplyGames(Map<String, Object> param);
        void requestRecordGames(Map<String, Object> param);
        void requestApplyMessages(Map<String, Object> param);
        void requestRecordMessages(Map<String, Object> param);
    }

    interface Api {
        Flowable<RebateApplyGameInfosBean> fetchApplyGames(Map<String, Object> map);
        Flowable<RebateRecordGameInfosBean> fetchRecordGames(Map<String, Object> map);
        Flowable<Message> fetchApplyMessages(Map<String, Object> map);
        Flowable<Message> fetchRecordMessages(Map<String, Object> map);
    }
}
