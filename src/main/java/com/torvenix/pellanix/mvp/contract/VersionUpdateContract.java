/*
 * Declares the roles for checking the app version and posting a version log. checkVersion yields
 * UpdateVersion directly through a Retrofit Call, while postVersionLog takes an int type, an
 * ignore ID and a username and yields an untyped DataObject.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.appinfo.UpdateVersion;

import retrofit2.Call;

/** 应用版本更新查询 */
public interface VersionUpdateContract {

    interface View2 {
        void showVersion(UpdateVersion info);
        void onVersionIgnored();
    }

    interface Presenter {
        void requestCheckVersion(String deviceInfo, String appId, int versionCode);
        void requestLatestVersion();
    }

    interface Api {
        Call<UpdateVersion> checkVersion(String deviceInfo, String appId, int versionCode);
        Call<DataObject> postVersionLog(int type, String ignoreId, String username);
    }

}
