/*
 * Declares the roles for looking up a user ID, an account record and a binding state.
 * fetchBindInfo and fetchAccount return a raw DataObject with no type argument, so callers read
 * its payload without compile-time typing.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.events.DataObjectEvent;
import com.torvenix.pellanix.data.model.userinfo.BmUserIDInfo;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.Call;

/** 用户 ID + 用户信息 + 绑定信息 */
public interface BmUserIdContract {

    interface View2 {
        void showUserId(BmUserIDInfo userId);
        /**
         * Binding state reaches the view only as a boolean, not as the DataObject that
         * fetchBindInfo returns.
         */
        void showBindState(boolean state);
        void showDataEvent(DataObjectEvent dataEvent);
    }

    interface Presenter {
        void requestUserId(Map<String, Object> param);
        void requestAccount(Map<String, Object> map);
        void requestBindInfo(String userId);
    }

    interface Api {
        Call<DataObject> fetchBindInfo(String userId);
        Flowable<DataObject> fetchAccount(Map<String, Object> map);
        Flowable<DataObject<BmUserIDInfo>> fetchUserId(Map<String, Object> map);
    }

}
