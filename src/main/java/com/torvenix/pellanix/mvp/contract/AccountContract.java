/*
 * Groups the account contract into three roles: AccountApi builds Retrofit Call requests for
 * update, action, verification code and login, AccountView offers one void entry point per
 * request, and AccountCallback receives the outcomes as event objects. A Call sends nothing until
 * its holder executes or enqueues it.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.events.DataObjectEvent;
import com.torvenix.pellanix.data.events.LoginResultEvent;
import com.torvenix.pellanix.data.events.SimpleSysUserEvent;
import com.torvenix.pellanix.data.model.appinfo.UserEntity;

import retrofit2.Call;

public interface AccountContract {

    interface AccountApi {
        Call<DataObject> requestAccountUpdate(int appId, String secretKey, String model);

        Call<DataObject> requestAccountAction(int appId, String secretKey, String model);

        Call<DataObject> requestAccountCode(String phone);

        /**
         * Login is the only request here whose response type is UserEntity itself rather than a
         * DataObject.
         */
        Call<UserEntity> requestAccountLogin(String phone, String code);
    }

    interface AccountView {
        void showAccountUpdate(int appId, String secretKey, String model);

        /**
         * The parameter types match requestAccountAction (int, String, String), but the names
         * differ: the int is called model here and the strings appId and secretKey.
         */
        void showAccountAction(int model, String appId, String secretKey);

        void showAccountCode(String phone);

        void showAccountLogin(String phone, String code);
    }

    interface AccountCallback {
        //账户事件
        void onAccountEvent(DataObjectEvent objectEvent);

        //账户用户事件
        void onAccountUserEvent(SimpleSysUserEvent userEvent);

        //账户登录结果
        void onAccountLoginResult(LoginResultEvent loginResult);
    }

}
