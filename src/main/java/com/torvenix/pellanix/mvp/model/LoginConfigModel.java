/*
 * Supplies the login and third-party config requests from AccountApiClient as unexecuted retrofit2
 * Calls.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.appinfo.OtherConfigInfo;
import com.torvenix.pellanix.data.model.appinfo.UserEntity;
import com.torvenix.pellanix.http.AccountApiClient;
import com.torvenix.pellanix.mvp.contract.OtherConfigContract;

import java.util.Map;

import retrofit2.Call;

public class LoginConfigModel implements OtherConfigContract.Api {
    /**
     * Makes the same login call as AccountModel.fetchUserEntity, passing username, password,
     * signature and params through unchanged.
     */
    @Override
    public Call<UserEntity> fetchUserEntity(String username, String password, String signature, Map<String, Object> params) {
        return AccountApiClient.getInstance().login(username, password, signature, params);
    }

    /**
     * The token is the only input to getThirdPartyConfig.
     */
    @Override
    public Call<DataObject<OtherConfigInfo>> fetchOtherConfig(String token) {
        return AccountApiClient.getInstance().getThirdPartyConfig(token);
    }
}
