/*
 * Requests login parameters for one app and user by passing appId and userId to
 * BamenApiClient.gmLoginParam, and returns an unsent Retrofit Call wrapping GmGameBean.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.appinfo.GmGameBean;
import com.torvenix.pellanix.http.BamenApiClient;
import com.torvenix.pellanix.mvp.contract.GmGameContract;

import retrofit2.Call;

public class GmGameModel implements GmGameContract.Model {


    @Override
    public Call<DataObject<GmGameBean>> loadGameInfo(long appId, long userId) {
        return BamenApiClient.getInstance().gmLoginParam(appId,userId);

    }
}
