/*
 * Routes the user-action contract's password and login requests to AccountApiClient. Each request
 * comes back as a Retrofit Call that the caller must execute or enqueue.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.torvenix.pellanix.data.model.appinfo.UserEntity;
import com.torvenix.pellanix.http.AccountApiClient;
import com.torvenix.pellanix.mvp.contract.UserActionContract;

import java.util.Map;

import retrofit2.Call;

public class AccountSettingsModelImpl implements UserActionContract.UserActionApi {

    @Override
    public Call<DataObject> requestUserBind(String mobile, String verifyCode) {
        return AccountApiClient.getInstance().setPassword(mobile, verifyCode);
    }

    @Override
    public Call<DataObject> requestUserVerify(String activityAddLabel, String mobile, String verifyCode) {
        return AccountApiClient.getInstance().resetPasswordByPhone(activityAddLabel, mobile, verifyCode);
    }

    /**
     * The token is read from SystemUserCache.loadUserCache() when the Call is built, not when it
     * runs. It is placed after bmUserId, and the new password comes before the old one.
     */
    @Override
    public Call<DataObject> requestUserAction(int bmUserId, String newPassWord, String oldPassWord) {
        return AccountApiClient.getInstance().modifyPasswordByOldPassword(bmUserId, SystemUserCache.loadUserCache().token, newPassWord, oldPassWord);
    }

    /**
     * Returns a Call of UserEntity rather than DataObject. The params map is passed to login as
     * given.
     */
    @Override
    public Call<UserEntity> requestUserDetail(String userId, String userToken, String pageKey, Map<String, Object> params) {
        return AccountApiClient.getInstance().login(userId, userToken, pageKey, params);
    }
}
