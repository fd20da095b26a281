/*
 * Declares the trumpet contract: the Model submits a game category id and name and pages trumpets
 * and games by parameter map, while View2 shows the raw submit result, trumpets with a size, and
 * games.
 */
package com.melvoto.mvp.contract;

import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.GameEntity;
import com.melvoto.mvp.bean.TrumpetEntity;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public interface TrumpetContract {
    interface Model {
        Flowable<AtDataObject> requestData(String gameCategoryId, String gameCategoryName);

        Flowable<AtDataObject<List<TrumpetEntity>>> requestTrumpetList(Map<String, Object> params);

        /**
         * Takes the refresh flag in the Model as well as in the Presenter.
         */
        Flowable<AtDataObject<List<GameEntity>>> requestGameList(boolean isRefresh, Map<String, Object> params);
    }

    interface View2 {
        void showLoading2();

        void showData(AtDataObject data);

        void showTrumpets(List<TrumpetEntity> trumpets, int size);

        void showGames(List<GameEntity> games);
    }


    interface Presenter {
        void submitData(String gameCategoryId, String gameCategoryName);

        /**
         * Takes a size that View2.showTrumpets also receives alongside the list.
         */
        void loadTrumpetPage(Map<String, Object> params, int size);

        void loadGamePage(boolean isRefresh, Map<String, Object> params);
    }
}
