/*
 * Sends version-related requests through the model and reports to the view. requestLatestVersion
 * reads the channel number and platform from the common parameter map, posts a version log with
 * the cached user token, and signals the view the same way whether the call succeeds or fails.
 * requestCheckVersion gives the view either the server UpdateVersion marked successful or a
 * locally built failure object.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;

import com.pellanix.basecommonlib.utils.CommonParams;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.ConvertUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.torvenix.pellanix.data.model.appinfo.UpdateVersion;
import com.torvenix.pellanix.mvp.contract.VersionUpdateContract;
import com.torvenix.pellanix.mvp.model.VersionCheckModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DevicePresenter implements VersionUpdateContract.Presenter {

    private VersionUpdateContract.View2 view;
    private VersionUpdateContract.Api model;
    private Context context;

    public DevicePresenter(Context context,VersionUpdateContract.View2 view) {
        this.view = view;
        model = new VersionCheckModel();
        this.context = context;
    }

    @Override
    public void requestLatestVersion() {
        Map<String, String> infoMap = CommonParams.get(context);
        // A missing or non-numeric statisticsNo is parsed with 0 passed as the fallback, so the
        // log request is still sent.
        int channelId = ConvertUtils.parseInt(infoMap.get("statisticsNo"), 0);
        String platform = infoMap.get("terminal");
        model.postVersionLog(channelId, platform, SystemUserCache.loadUserCache().token).enqueue(new Callback<DataObject>() {
            @Override
            public void onResponse(Call<DataObject> call, Response<DataObject> response) {
                // The response body is not read, so any HTTP reply, including an error status,
                // leads to onVersionIgnored exactly as a network failure does.
                if (view != null) view.onVersionIgnored();
            }

            @Override
            public void onFailure(Call<DataObject> call, Throwable t) {
                if (view != null) view.onVersionIgnored();
            }
        });
    }

    @Override
    public void requestCheckVersion(String statisticsNo, String terminal, int userId) {
        //检查更新接口请求成功:status =1
        model.checkVersion(statisticsNo,terminal,userId).enqueue(new Callback<UpdateVersion>() {
            @Override
            public void onResponse(Call<UpdateVersion> call, Response<UpdateVersion> response) {
                UpdateVersion updateVersion = response.body();
                // Success needs both a body and status 1. For example, a body with status 0 is
                // replaced by new UpdateVersion(false) before it reaches the view.
                if (updateVersion != null && updateVersion.getStatus() == 1) {
                    updateVersion.setRequestSuccess(true);
                    view.showVersion(updateVersion);
                } else {
                    //检查更新接口请求失败
                    view.showVersion(new UpdateVersion(false));
                }
            }
            @Override
            public void onFailure(Call<UpdateVersion> call, Throwable t) {
                BmLogUtils.log("错误日志：" + t.getMessage());
                //检查更新接口请求失败
                view.showVersion(new UpdateVersion(false));
            }
        });
    }
}
