/*
 * Calls four BamenApiClient2 rebate endpoints, all returning unwrapped Flowables: two game-info
 * lookups and two requests that each yield a Message.
 */
package com.torvenix.pellanix.mvp.model;

import com.torvenix.pellanix.data.model.Message;
import com.torvenix.pellanix.data.model.rebate.RebateApplyGameInfosBean;
import com.torvenix.pellanix.data.model.rebate.RebateRecordGameInfosBean;
import com.torvenix.pellanix.http.BamenApiClient2;
import com.torvenix.pellanix.mvp.contract.RebateMessageContract;

import io.reactivex.Flowable;

import java.util.Map;

public class RebateMessageModel implements RebateMessageContract.Api {
    @Override
    public Flowable<RebateApplyGameInfosBean> fetchApplyGames(Map<String, Object> params) {
        return BamenApiClient2.getInstance().getRebateApplyGames(params);
    }

    @Override
    public Flowable<RebateRecordGameInfosBean> fetchRecordGames(Map<String, Object> params) {
        return BamenApiClient2.getInstance().getRebateRecordGameInfo(params);
    }

    /**
     * Subscribing triggers requestApplySubmit with the given params, while the paired
     * fetchRecordMessages uses requestReApplySubmit instead.
     */
    @Override
    public Flowable<Message> fetchApplyMessages(Map<String, Object> params) {
        return BamenApiClient2.getInstance().requestApplySubmit(params);
    }

    @Override
    public Flowable<Message> fetchRecordMessages(Map<String, Object> params) {
        return BamenApiClient2.getInstance().requestReApplySubmit(params);
    }
}
