/*
 * Declares one Flowable request for user id info over an Object-valued Map, with a matching View
 * entry point and a Callback for the unwrapped BmUserIDInfo.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.userinfo.BmUserIDInfo;

import io.reactivex.Flowable;

import java.util.Map;

public interface UserIdContract {

    interface UserIdApi {
        //用户账号
        Flowable<DataObject<BmUserIDInfo>> requestUserId(Map<String, Object> user);
    }

    interface UserIdView {
        //用户账号
        void showUserId(Map<String, Object> user);
    }

    interface UserIdCallback {
        /**
         * 获取用户账号
         */
        void onUserIdLoaded(BmUserIDInfo userId);
    }
}
