/*
 * Model for the account-value screen. It holds no state, and each method hands its params to the
 * AccountTransactionRequest singleton and returns that call's Flowable. The methods do not follow
 * the endpoint names: requestAccountDetail submits through applyForRecycling, and
 * requestAccountValue goes through assessValue.
 */
package com.melvoto.mvp.model;

import com.melvoto.http.AccountTransactionRequest;
import com.melvoto.mvp.bean.AccountValueBean;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.TrumpetEntity;
import com.melvoto.mvp.contract.AccountValueContract;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public class AccountRepository implements AccountValueContract.Model {


    @Override
    public Flowable<AtDataObject<List<TrumpetEntity>>> requestTrumpetList(Map<String, Object> params) {
        return AccountTransactionRequest.getInstance().getTrumpetList(params);
    }

    @Override
    public Flowable<AtDataObject<AccountValueBean>> requestAccountValue(Map<String, Object> params) {
        return AccountTransactionRequest.getInstance().assessValue(params);
    }

    @Override
    public Flowable<AtDataObject> requestAccountDetail(Map<String, Object> params) {
        return AccountTransactionRequest.getInstance().applyForRecycling(params);
    }

}
