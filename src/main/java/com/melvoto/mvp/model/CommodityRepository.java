/*
 * Fetches one commodity's details by handing the transaction id and extra params to getShopDetails
 * on the AccountTransactionRequest singleton and returning its Flowable. Nothing is stored.
 */
package com.melvoto.mvp.model;

import com.melvoto.http.AccountTransactionRequest;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.CommodityBean;
import com.melvoto.mvp.contract.CommodityContract;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * Description:  获取商品详情
 */
public class CommodityRepository implements CommodityContract.Model {
    @Override
    public Flowable<AtDataObject<CommodityBean>> requestCommodity(String transactionId, Map<String, Object> params) {
        return AccountTransactionRequest.getInstance().getShopDetails(transactionId, params);
    }
}
