/*
 * Declares the roles for account login, password login, one-key registration, token refresh,
 * push-ID binding and user-info lookup. Login, user-entity lookup and token refresh go through
 * Retrofit Calls, while new-user info, one-key registration and ad content are RxJava Flowables.
 * Results reach the view as typed callbacks, with an error path that carries only a message
 * string.
 */
package com.torvenix.pellanix.mvp.contract;

import android.content.Context;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.events.LoginResultEvent;
import com.torvenix.pellanix.data.events.SysUserEvent;
import com.torvenix.pellanix.data.model.appinfo.UserEntity;
import com.torvenix.pellanix.data.model.home.AdvContentData;
import com.torvenix.pellanix.data.model.userinfo.BmNewUserInfo;
import com.torvenix.pellanix.data.model.userinfo.OneKeyRegisterEntity;
import com.torvenix.pellanix.data.model.userinfo.RefreshTokenInfo;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.Call;

/** 用户登录/注册 */
public interface LoginContract {

    interface View2 {
        void showOneKeyRegister(OneKeyRegisterEntity info);
        void showLoginResult(LoginResultEvent event);
        void showRefreshToken(RefreshTokenInfo info);
        void showLoginError(String message);
        void showUserEvent(SysUserEvent event);
    }

    interface Presenter {
        void requestLogin(String username, Context context, String password);
        /**
         * Password login takes username and password first and the Context last, unlike requestLogin.
         */
        void requestPasswordLogin(String username, String password, Context context);
        void bindPushId(String userId, String pushClientId);
        void requestUserInfo(Map<String, Object> param);
        void requestOneKeyRegister(Map<String, Object> param);
        void clearLoginCache(Context context);
    }

    interface Api {
        /**
         * Returns an untyped DataObject, so the login payload has no compile-time type.
         */
        Call<DataObject> loginAccount(String username, String password);
        /**
         * Shares its signature and UserEntity result with OtherConfigContract.Api.fetchUserEntity.
         */
        Call<UserEntity> fetchUserEntity(String t, String userId, String token, Map<String, Object> map);
        Flowable<DataObject<BmNewUserInfo>> fetchNewUserInfo(Map<String, Object> map);
        /**
         * Refreshes by username alone and yields DataObject<RefreshTokenInfo>, whose payload type
         * is what showRefreshToken receives unwrapped.
         */
        Call<DataObject<RefreshTokenInfo>> fetchRefreshToken(String username);
        Flowable<DataObject<OneKeyRegisterEntity>> registerOneKey(Map<String, Object> map);
        Flowable<DataObject<AdvContentData>> fetchAdvContent();
    }

}
