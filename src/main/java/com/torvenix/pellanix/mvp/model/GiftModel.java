/*
 * Supplies the gift contract's requests: each method passes its parameter map unchanged to the
 * matching BamenApiClient2 call and returns the Flowable, covering the CDK, the per-app gift list,
 * gift details, and recharge gift lists and details. No state is kept, so the calls can be made in
 * any order.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.appdetails.GameGiftEntity;
import com.torvenix.pellanix.data.appdetails.GiftDetailsBean;
import com.torvenix.pellanix.data.appdetails.RechargeGiftDetailsEntity;
import com.torvenix.pellanix.data.appdetails.RechargeGiftListBean;
import com.torvenix.pellanix.data.model.appinfo.AppGiftCdk;
import com.torvenix.pellanix.http.BamenApiClient2;
import com.torvenix.pellanix.mvp.contract.GiftContract;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public class GiftModel implements GiftContract.Model {


    @Override
    public Flowable<DataObject<AppGiftCdk>> loadGiftCdk(Map<String, Object> params) {
        return BamenApiClient2.getInstance().getCdk(params);
    }

    @Override
    public Flowable<DataObject<GameGiftEntity>> loadGameGift(Map<String, Object> params) {
        // listByAppId receives only this map, so any app id the request needs must travel inside
        // params.
        return BamenApiClient2.getInstance().listByAppId(params);
    }

    @Override
    public Flowable<DataObject<GiftDetailsBean>> loadGiftDetails(Map<String, Object> params) {
        return BamenApiClient2.getInstance().getGiftDetails(params);
    }



    //充值礼包
    @Override
    public Flowable<DataObject<List<RechargeGiftListBean>>> loadRechargeGifts(Map<String, Object> map) {
        return BamenApiClient2.getInstance().getRechargeBagList(map);
    }

    @Override
    public Flowable<DataObject<RechargeGiftDetailsEntity>> loadRechargeGiftDetails(Map<String, Object> map) {
        // Delegates to the client's receiveGift, whose response is typed here as
        // RechargeGiftDetailsEntity.
        return BamenApiClient2.getInstance().receiveGift(map);
    }
}
