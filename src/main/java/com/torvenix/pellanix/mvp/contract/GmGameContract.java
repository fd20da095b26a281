/*
 * Declares a one-call contract that fetches game info for a user ID and game ID as a Retrofit
 * Call, with the view receiving the unwrapped GmGameBean.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.appinfo.GmGameBean;

import retrofit2.Call;

public interface GmGameContract {

    interface View2 {
        void showGameInfo(GmGameBean result);
    }

    interface Model {
        Call<DataObject<GmGameBean>> loadGameInfo(long userId, long gameId);
    }

    interface Presenter {
        void requestGameInfo(long userId, long gameId);
    }
}
