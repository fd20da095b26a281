/*
 * Implements the login contract by handing each request to one of three clients. AccountApiClient
 * handles credentials, token refresh, user info and one-key registration. BamenApiClient takes the
 * push client ID, and HomeLayoutApiClient supplies the opening advert. No method keeps state or
 * changes its input, and each returns the client's Call or Flowable as it is, so the presenter
 * decides when to run or subscribe.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.appinfo.UserEntity;
import com.torvenix.pellanix.data.model.home.AdvContentData;
import com.torvenix.pellanix.data.model.userinfo.BmNewUserInfo;
import com.torvenix.pellanix.data.model.userinfo.OneKeyRegisterEntity;
import com.torvenix.pellanix.data.model.userinfo.RefreshTokenInfo;
import com.torvenix.pellanix.http.AccountApiClient;
import com.torvenix.pellanix.http.BamenApiClient;
import com.torvenix.pellanix.http.homeapi.HomeLayoutApiClient;
import com.torvenix.pellanix.mvp.contract.LoginContract;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.Call;

public class AccountModel implements LoginContract.Api {
    /**
     * Passes the registration ID and user agent to sendPushClientId; the credential login itself
     * goes through fetchUserEntity.
     */
    @Override
    public Call<DataObject> loginAccount(String RegistrationID, String UserAgent) {
        return BamenApiClient.getInstance().sendPushClientId(RegistrationID, UserAgent);
    }

    @Override
    public Call<UserEntity> fetchUserEntity(String username, String password, String signature, Map<String, Object> params) {
        return AccountApiClient.getInstance().login(username, password, signature, params);
    }

    @Override
    public Call<DataObject<RefreshTokenInfo>> fetchRefreshToken(String token) {
        return AccountApiClient.getInstance().refreshToken(token);
    }

    @Override
    public Flowable<DataObject<BmNewUserInfo>> fetchNewUserInfo(Map<String, Object> params) {
        return AccountApiClient.getInstance().getUserInfoByToken(params);
    }

    /**
     * Requests the opening advert through fetchAdvOpen, the same call UpdateAdvModel makes.
     */
    @Override
    public Flowable<DataObject<AdvContentData>> fetchAdvContent() {
        return HomeLayoutApiClient.getInstance().fetchAdvOpen();
    }

    @Override
    public Flowable<DataObject<OneKeyRegisterEntity>> registerOneKey(Map<String, Object> params) {
        return AccountApiClient.getInstance().oneKeyRegister(params);
    }
}
