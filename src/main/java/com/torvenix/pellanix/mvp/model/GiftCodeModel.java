/*
 * Fetches rebate gift codes from BamenApiClient2 as an RxJava Observable rather than a Flowable,
 * so the stream has no backpressure; the params map goes through unchanged.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.rebate.RebateGiftCodeBean;
import com.torvenix.pellanix.http.BamenApiClient2;
import com.torvenix.pellanix.mvp.contract.RebateGiftCodeContract;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class GiftCodeModel implements RebateGiftCodeContract.Api {
    @Override
    public Observable<DataObject<List<RebateGiftCodeBean>>> fetchGiftCodes(Map<String, Object> params) {
        return BamenApiClient2.getInstance().getRebateGiftCodeData(params);
    }
}
