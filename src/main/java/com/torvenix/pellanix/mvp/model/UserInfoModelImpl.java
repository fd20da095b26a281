/*
 * Handles the login contract's two requests on AccountApiClient, an SMS-captcha password change
 * and a login. Each is returned as an unexecuted Retrofit Call.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.appinfo.UserEntity;
import com.torvenix.pellanix.http.AccountApiClient;
import com.torvenix.pellanix.mvp.contract.LoginContract2;

import java.util.Map;

import retrofit2.Call;

public class UserInfoModelImpl implements LoginContract2.LoginApi {
    @Override
    public Call<DataObject> requestVerify(String s, String s1, String s2) {
        return AccountApiClient.getInstance().modifyPasswordBySmsCaptcha(s,s1,s2);
    }

    /**
     * Login passes the literal "username" first, then both strings, then a null options map.
     */
    @Override
    public Call<UserEntity> requestLogin(String s, String s1) {
        return AccountApiClient.getInstance().login("username", s, s1, (Map)null);
    }
}
