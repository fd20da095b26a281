/*
 * Sends two record queries to BamenApiClient2, one through getUserCdkList and one through
 * getUserNoCdkList. Both yield CollectionRecordsInfo, so callers read either response with the
 * same type.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.appdetails.CollectionRecordsInfo;
import com.torvenix.pellanix.http.BamenApiClient2;
import com.torvenix.pellanix.mvp.contract.GiftBagContract;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * 领取记录和领取码数据处理类
 */
public class CollectionModel implements GiftBagContract.Api {
    @Override
    public Flowable<DataObject<CollectionRecordsInfo>> fetchCollectionRecords(Map<String, Object> params) {
        return BamenApiClient2.getInstance().getUserCdkList(params);
    }

    @Override
    public Flowable<DataObject<CollectionRecordsInfo>> fetchGiftRecords(Map<String, Object> params) {
        return BamenApiClient2.getInstance().getUserNoCdkList(params);
    }
}
