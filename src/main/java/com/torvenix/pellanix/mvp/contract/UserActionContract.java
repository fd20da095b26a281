/*
 * Declares the user-action contract. It has four Retrofit Calls: action, detail, bind and verify.
 * Detail returns UserEntity directly and the other three return DataObject. The View mirrors them
 * with slightly different arguments, and the Callback receives event objects and the loaded user.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.events.DataObjectEvent;
import com.torvenix.pellanix.data.model.appinfo.UserEntity;

import java.util.Map;

import retrofit2.Call;

public interface UserActionContract {

    interface UserActionApi {
        Call<DataObject> requestUserAction(int appId, String secretKey, String model);

        /**
         * Here appId is a String, while requestUserAction takes it as an int; this request also
         * takes an extra Object-valued Map.
         */
        Call<UserEntity> requestUserDetail(String appId, String secretKey, String model, Map<String, Object> snWarn);

        Call<DataObject> requestUserBind(String serial, String version);

        Call<DataObject> requestUserVerify(String serial, String key, String model);
    }

    interface UserActionView {
        /**
         * This adds a version string that requestUserAction does not take.
         */
        void showUserAction(int appId, String secretKey, String model, String version);

        void showUserBind(String serial, String version);

        void showUserVerify(String appId, String key, String model);

        /**
         * Four parameters are named serial, version, app and pkg here, while requestUserDetail
         * takes appId, secretKey, model and a Map.
         */
        void showUserDetail(String serial, String version, String app, Map<String, Object> pkg);
    }

    interface UserActionCallback {
        void onUserActionEvent(DataObjectEvent objectEvent);

        void onUserDetailLoaded(String appId, UserEntity userEntity);

        /**
         * Same event as onUserActionEvent, plus an appId and a version string.
         */
        void onUserActionEventWith(DataObjectEvent objectEvent, String appId, String version);

        void onUserBindEvent(DataObjectEvent objectEvent);
    }

}
