/*
 * Declares the view, presenter and data-source roles for loading ad content and checking for an
 * app update. Ad content arrives as an RxJava Flowable of a DataObject wrapper, while the update
 * check is a Retrofit Call that yields UpdateVersion directly, with no DataObject wrapper.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.appinfo.UpdateVersion;
import com.torvenix.pellanix.data.model.home.AdvContentData;

import io.reactivex.Flowable;

import retrofit2.Call;

/** 广告 + 应用更新版本查询 */
public interface AdvUpdateContract {

    interface View2 {
        void showAdvContent(AdvContentData info);
        void showUpdate(UpdateVersion info);
    }

    interface Presenter {
        void requestAdvContent();
        void requestUpdate(String deviceInfo, String tag, int versionCode);
    }

    interface Api {
        Flowable<DataObject<AdvContentData>> fetchAdvContent();
        Call<UpdateVersion> checkUpdate(String deviceInfo, String tag, int versionCode);
    }

}
