/*
 * Declares the config contract. ConfigApi has nine requests. Six are Flowables over Object-valued
 * maps: info, list, banner, notice, extra and new-user info. The other three are Retrofit Calls:
 * action, set and a file upload that sends an OkHttp RequestBody. ConfigView pairs a Map-only
 * method with a string-plus-Map method for show, refresh and reload, and has two Context-taking
 * methods. ConfigCallback receives typed results, messages and two user event types.
 */
package com.torvenix.pellanix.mvp.contract;

import android.content.Context;

import com.pellanix.basecommonlib.entity.ConfigurationInformationInfo;
import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.events.SimpleSysUserEvent;
import com.torvenix.pellanix.data.events.SysUserEvent;
import com.torvenix.pellanix.data.model.appinfo.FileUpload;
import com.torvenix.pellanix.data.model.userinfo.BmNewUserInfo;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;

public interface ConfigContract2 {

    interface ConfigApi {
        /**
         * This is the only Api method taking a url string before its Map.
         */
        Flowable<DataObject<ConfigurationInformationInfo>> requestConfigInfo(String url, Map<String, Object> about);

        Flowable<DataObject<List<String>>> requestConfigList(Map<String, Object> feedback);

        Call<DataObject> requestConfigAction(int actionType, String taskType, String userId);

        Call<DataObject> requestConfigSet(String taskType, String sign);

        /**
         * The body travels as an OkHttp RequestBody beside four strings, and the FileUpload result
         * matches onConfigFileUploaded.
         */
        Call<DataObject<FileUpload>> uploadConfigFile(String url, String pack, String signing, String suffix, RequestBody requestBody);

        /**
         * Banner, notice and extra all return an untyped DataObject.
         */
        Flowable<DataObject> requestConfigBanner(Map<String, Object> save);

        Flowable<DataObject> requestConfigNotice(Map<String, Object> archive);

        Flowable<DataObject> requestConfigExtra(Map<String, Object> version);

        Flowable<DataObject<BmNewUserInfo>> requestNewUserInfo(Map<String, Object> sign);
    }

    interface ConfigView {
        void showConfigAction(int actionType, String taskType, String userId);

        /**
         * These two are the only View methods that need an Android Context.
         */
        void showConfigToast(Context context, String taskType);

        void showConfigDialog(Context context, String firm, String taskType, String userId, String cracked);

        /**
         * Each of show, refresh and reload comes in a Map-only form and a form with a leading
         * string before the Map.
         */
        void showConfigList(Map<String, Object> save);

        void showConfigData(String downId, Map<String, Object> home);

        void refreshConfigList(Map<String, Object> extra);

        void refreshConfigData(String downloadUrl, Map<String, Object> app);

        void reloadConfigList(Map<String, Object> version);

        void reloadConfigData(String shardPath, Map<String, Object> extra);
    }

    interface ConfigCallback {
        void onConfigCleared();

        void onConfigLoaded(ConfigurationInformationInfo version);

        void onConfigMessage(String message);

        void onConfigListLoaded(List<String> previews);

        void onConfigFileUploaded(FileUpload fileUpload);

        /**
         * This has the same (String, Map) shape as showConfigData.
         */
        void onConfigDataLoaded(String downId, Map<String, Object> maps);

        void onConfigSysEvent(SysUserEvent sysEvent);

        void onConfigUserEvent(SimpleSysUserEvent userEvent);
    }

}
