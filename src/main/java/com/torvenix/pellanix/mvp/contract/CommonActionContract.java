/*
 * Declares the roles for submitting a generic action identified by a device-info string, a long id
 * and an int code, returning an untyped DataObject through a Retrofit Call.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;

import retrofit2.Call;

/** 通用平台操作 */
public interface CommonActionContract {

    interface View2 {
        void showAction(DataObject info);
    }

    interface Presenter {
        /**
         * The third argument is named source here and requestCode in submitAction; both are int.
         */
        void requestAction(String deviceInfo, long id, int source);
    }

    interface Api {
        Call<DataObject> submitAction(String deviceInfo, long id, int requestCode);
    }

}
