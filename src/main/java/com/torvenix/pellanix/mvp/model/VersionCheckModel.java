/*
 * Returns two unexecuted retrofit2 Calls. postVersionLog hands type and two keys to
 * AccountApiClient.logout, and checkVersion runs the shared app version check on BamenApiClient.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.appinfo.UpdateVersion;
import com.torvenix.pellanix.http.AccountApiClient;
import com.torvenix.pellanix.http.BamenApiClient;
import com.torvenix.pellanix.mvp.contract.VersionUpdateContract;

import retrofit2.Call;

public class VersionCheckModel implements VersionUpdateContract.Api {
    @Override
    public Call<DataObject> postVersionLog(int type, String key1, String key2) {
        return AccountApiClient.getInstance().logout(type, key1, key2);
    }

    /**
     * Makes the same checkAppVersion call as HomeConfigModel and UpdateAdvModel.
     */
    @Override
    public Call<UpdateVersion> checkVersion(String channelId, String packageName, int distinct) {
        return BamenApiClient.getInstance().checkAppVersion(channelId, packageName, distinct);
    }
}
