/*
 * Implements the user-info contract on AccountApiClient. User info is fetched through login, and
 * updates go to setAccountPassword.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.appinfo.UserEntity;
import com.torvenix.pellanix.http.AccountApiClient;

import java.util.Map;

import retrofit2.Call;

public class UserModelImpl implements com.torvenix.pellanix.mvp.contract.UserInfoContract.UserInfoApi {
    /**
     * Calls login with the literal "username" and a null map, so the result is the same UserEntity
     * Call a login yields.
     */
    @Override
    public Call<UserEntity> requestUserInfo(String s, String s1) {
        return AccountApiClient.getInstance().login("username", s, s1, (Map)null);
    }

    @Override
    public Call<DataObject> requestUserUpdate(Map<String, Object> options) {
        return AccountApiClient.getInstance().setAccountPassword(options);
    }
}
