/*
 * Declares the user-info contract: a Call returning UserEntity from appId and secretKey, a Call
 * updating via an Object-valued Map, View methods taking strings, and a Callback with reset,
 * message and loaded hooks.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.appinfo.UserEntity;

import java.util.Map;

import retrofit2.Call;

public interface UserInfoContract {

    interface UserInfoApi {
        Call<UserEntity> requestUserInfo(String appId, String secretKey);

        /**
         * The update request takes only a Map, while both View methods take separate strings, so
         * an implementation must assemble the Map itself.
         */
        Call<DataObject> requestUserUpdate(Map<String, Object> map);
    }

    interface UserInfoView {
        void showUserUpdate(String appId, String secretKey, String model);

        void showUserUpdateResult(String appId, String secretKey, String model, String version);
    }

    interface UserInfoCallback {
        void onUserInfoReset();

        void onUserInfoMessage(String message);

        void onUserInfoLoaded(String appId, UserEntity userEntity);
    }

}
