/*
 * Declares the roles for fetching other configuration and a user entity, both keyed by a string t.
 * Both Api methods are Retrofit Calls; the config comes wrapped in DataObject and the user entity
 * unwrapped.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.appinfo.OtherConfigInfo;
import com.torvenix.pellanix.data.model.appinfo.UserEntity;

import java.util.Map;

import retrofit2.Call;

/** 其他配置 + 用户信息查询 */
public interface OtherConfigContract {

    interface View2 {
        void showOtherConfig(DataObject<OtherConfigInfo> info);
        /**
         * The view gets t back alongside the UserEntity.
         */
        void showUserEntity(String t, UserEntity info);
    }

    interface Presenter {
        void requestOtherConfig(String t);
        void requestUserEntity(String t, String userId, String token, Map<String, Object> param);
    }

    interface Api {
        Call<UserEntity> fetchUserEntity(String t, String userId, String token, Map<String, Object> map);
        Call<DataObject<OtherConfigInfo>> fetchOtherConfig(String t);
    }

}
