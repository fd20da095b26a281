/*
 * Supplies the trading home screen. Its transaction list for a game id and its init parameters
 * come from the AccountTransactionRequest singleton. requestCommonConfig instead asks the shared
 * BmCommonApiClient for the single config entry keyed transaction_refund_switch, and returns an
 * Observable rather than a Flowable.
 */
package com.melvoto.mvp.model;

import com.melvoto.http.AccountTransactionRequest;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.AtHomeBean;
import com.melvoto.mvp.bean.InitParametersBean;
import com.melvoto.mvp.contract.InitContract;
import com.pellanix.basecommonlib.entity.CommonSingleConfig;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.http.BmCommonApiClient;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * 游戏交易平台
 */
public class HomeRepository implements InitContract.Model {
    @Override
    public Flowable<AtDataObject<List<AtHomeBean>>> requestHomeList(String gameId, Map<String, Object> params) {
        return AccountTransactionRequest.getInstance().getTransactionList(gameId, params);
    }

    @Override
    public Flowable<AtDataObject<InitParametersBean>> requestInitParameters() {
        return AccountTransactionRequest.getInstance().getInitParameters();
    }

    @Override
    public Observable<DataObject<CommonSingleConfig>> requestCommonConfig() {
        return BmCommonApiClient.getInstance().getCommonSingleConfig("transaction_refund_switch");
    }
}
