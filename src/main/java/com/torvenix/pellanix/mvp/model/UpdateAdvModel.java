/*
 * Combines the app version check from BamenApiClient, returned as a retrofit2 Call, with the
 * opening advert from HomeLayoutApiClient as a Flowable. Both calls match those in
 * VersionCheckModel and AccountModel.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.appinfo.UpdateVersion;
import com.torvenix.pellanix.data.model.home.AdvContentData;
import com.torvenix.pellanix.http.BamenApiClient;
import com.torvenix.pellanix.http.homeapi.HomeLayoutApiClient;
import com.torvenix.pellanix.mvp.contract.AdvUpdateContract;

import io.reactivex.Flowable;

import retrofit2.Call;

public class UpdateAdvModel  implements AdvUpdateContract.Api {

    /**
     * channelId, packageName and distinct go through unchanged.
     */
    @Override
    public Call<UpdateVersion> checkUpdate(String channelId, String packageName, int distinct) {
        return BamenApiClient.getInstance().checkAppVersion(channelId, packageName, distinct);
    }

    @Override
    public Flowable<DataObject<AdvContentData>> fetchAdvContent() {
        return HomeLayoutApiClient.getInstance().fetchAdvOpen();
    }

}
