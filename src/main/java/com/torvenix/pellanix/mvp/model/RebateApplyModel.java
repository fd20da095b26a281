/*
 * Forwards the rebate application query to BamenApiClient2.getRebateApplyData; the result is a
 * bare RebateApplyBean Flowable with no DataObject wrapper.
 */
package com.torvenix.pellanix.mvp.model;

import com.torvenix.pellanix.data.model.rebate.RebateApplyBean;
import com.torvenix.pellanix.http.BamenApiClient2;
import com.torvenix.pellanix.mvp.contract.RebateApplyContract;

import io.reactivex.Flowable;

import java.util.Map;

public class RebateApplyModel implements RebateApplyContract.Api {
    @Override
    public Flowable<RebateApplyBean> fetchRebateApply(Map<String, Object> params) {
        return BamenApiClient2.getInstance().getRebateApplyData(params);
    }
}
