/*
 * Declares the login contract: a login Call that returns UserEntity directly, a verify Call that
 * returns DataObject, View methods with the same arguments, and a Callback for a data event and a
 * login result event.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.events.DataObjectEvent;
import com.torvenix.pellanix.data.events.LoginResultEvent;
import com.torvenix.pellanix.data.model.appinfo.UserEntity;

import retrofit2.Call;

public interface LoginContract2 {

    interface LoginApi {
        Call<UserEntity> requestLogin(String appId, String secretKey);

        Call<DataObject> requestVerify(String token, String model, String status);
    }

    interface LoginView {
        void showLogin(String appId, String secretKey);

        void showVerify(String token, String model, String status);
    }

    interface LoginCallback {
        void onLoginDataEvent(DataObjectEvent event);

        void onLoginResult(LoginResultEvent event);
    }
}
