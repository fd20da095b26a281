/*
 * Routes account edits, password change, username change and login to AccountApiClient, returning
 * Retrofit Calls for the caller to execute or enqueue.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.torvenix.pellanix.data.model.appinfo.UserEntity;
import com.torvenix.pellanix.http.AccountApiClient;
import com.torvenix.pellanix.mvp.contract.AccountContract;

import java.util.Map;

import retrofit2.Call;

public class UserAccountModelImpl implements AccountContract.AccountApi {

    @Override
    public Call<DataObject> requestAccountAction(int type, String mobile, String qqNickName) {
        return AccountApiClient.getInstance().modifyUserInfo(type,mobile,qqNickName);
    }

    /**
     * The int type goes into modifyPasswordByOldPassword's first slot. It is followed by the token
     * read from SystemUserCache.loadUserCache() at this call, then username and password.
     */
    @Override
    public Call<DataObject> requestAccountUpdate(int type, String username, String password) {
        return AccountApiClient.getInstance().modifyPasswordByOldPassword(type,SystemUserCache.loadUserCache().token,username,password);
    }

    @Override
    public Call<DataObject> requestAccountCode(String appId) {
        return AccountApiClient.getInstance().changeUsername(appId);
    }

    /**
     * Fixes the first login argument to the literal "username" and passes a null map.
     * UserInfoModelImpl and UserModelImpl call login the same way.
     */
    @Override
    public Call<UserEntity> requestAccountLogin(String userId, String userToken) {
        return AccountApiClient.getInstance().login("username", userId, userToken, (Map)null);
    }
}
