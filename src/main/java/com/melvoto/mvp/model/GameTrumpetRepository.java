/*
 * Backs the trumpet-picking screen with three stateless calls to the AccountTransactionRequest
 * singleton. The game list is fetched with isTransaction forwarded unchanged, the trumpet list is
 * fetched by params, and requestData binds a child id to a role id through bindChildForGame.
 */
package com.melvoto.mvp.model;

import com.melvoto.http.AccountTransactionRequest;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.GameEntity;
import com.melvoto.mvp.bean.TrumpetEntity;
import com.melvoto.mvp.contract.TrumpetContract;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

/**
 * Description:
 * 选择游戏小号
 */
public class GameTrumpetRepository implements TrumpetContract.Model {
    @Override
    public Flowable<AtDataObject<List<GameEntity>>> requestGameList(boolean isTransaction, Map<String, Object> params) {
        return AccountTransactionRequest.getInstance().getGameList(isTransaction, params);
    }

    @Override
    public Flowable<AtDataObject<List<TrumpetEntity>>> requestTrumpetList(Map<String, Object> params) {
        return AccountTransactionRequest.getInstance().getTrumpetList(params);
    }

    @Override
    public Flowable<AtDataObject> requestData(String childId, String roleId) {
        return AccountTransactionRequest.getInstance().bindChildForGame(childId, roleId);
    }
}
