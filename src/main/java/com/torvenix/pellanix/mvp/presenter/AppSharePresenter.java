/*
 * Sends three share-related requests through the model's Retrofit calls and reports each outcome
 * to the view callback. The two dialog methods build a form map from the public request parameters
 * plus app fields and flatten lists into indexed keys. They wrap the reply in an AppShareResult
 * that carries the package name and, on failure, a message; the upload method reports an
 * UploadInfo instead. Each request is enqueued, so the methods return at once and the callback
 * runs later. Every callback path checks that the view is non-null before reporting and reports at
 * most once.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.torvenix.pellanix.data.appshare.AppShareInfo;
import com.torvenix.pellanix.data.appshare.AppShareResult;
import com.torvenix.pellanix.data.model.appinfo.ShareSuccess;
import com.torvenix.pellanix.data.model.appinfo.UploadInfo;
import com.torvenix.pellanix.mvp.contract.AppShareContract;
import com.torvenix.pellanix.mvp.model.ShareModelImpl;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * [分享app信息Presenter]
 */

public class AppSharePresenter extends BaseRxPresenter implements AppShareContract.AppShareView {
    /**
     * May be null because the constructor does not check it; every callback tests it before use.
     */
    private AppShareContract.AppShareCallback view;
    private AppShareContract.AppShareApi model;

    public AppSharePresenter(AppShareContract.AppShareCallback view) {
        this.view = view;
        this.model = new ShareModelImpl();
    }

    @Override
    public void showShareDialogWithTitle(Context context, String nickname, AppShareInfo appShareInfo) {
        Map<String, Object> paramsMap = RequestParamsUtils.getPublicParams(context);
        paramsMap.put("nickname", nickname);
        paramsMap.put("name", appShareInfo.getName());
        paramsMap.put("version", appShareInfo.getVersion());
        paramsMap.put("versionCode", appShareInfo.getVersionCode());
        paramsMap.put("packageName", appShareInfo.getPackageName());
        paramsMap.put("icon", appShareInfo.getUploadImgIcon());
        paramsMap.put("introduction", appShareInfo.getIntroduction());
        // The downloadUrl parameter is sent the APK's object key.
        paramsMap.put("downloadUrl", appShareInfo.getApkObjectKey());
        paramsMap.put("size", appShareInfo.getSize());
        paramsMap.put("signature", appShareInfo.getSignature());
        paramsMap.put("features", appShareInfo.getFeatures());
        paramsMap.put("identification", appShareInfo.getIdentification());
        // Each screenshot key becomes its own indexed entry: with two keys the map gains
        // screenshots[0] and screenshots[1]. A null or empty list adds nothing.
        if (appShareInfo.getUploadImgKeys() != null && appShareInfo.getUploadImgKeys().size() > 0) {
            for (int k = 0; k < appShareInfo.getUploadImgKeys().size(); k++) {
                paramsMap.put("screenshots[" + k + "]", appShareInfo.getUploadImgKeys().get(k));
            }
        }


        // Created before the call and captured by the callback, so each request has its own result
        // object. The package name is set up front so it is present on success and failure alike.
        final AppShareResult result = new AppShareResult();
        result.setPackageName(appShareInfo.getPackageName());

        model.requestShareSuccess(paramsMap).enqueue(new Callback<ShareSuccess>() {
            @Override
            public void onResponse(Call<ShareSuccess> call, Response<ShareSuccess> response) {
                // A body with status 1 but null content falls to the failure branch and reports
                // the server msg.
                if (response.body() != null && response.body().getStatus() == 1 && response.body().getContent() != null) {
                    result.setRequestSuccess(true);
                    result.setAppId(response.body().getContent().getAppId());
                    if (view != null) view.onShareResult(result);
                } else {
                    if (response.body() != null) {
                        result.setMsg(response.body().getMsg());
                    } else {
                        // With no body, as Retrofit gives for a non-2xx reply, a fixed
                        // publish-failure text is used; onFailure uses the same text.
                        result.setMsg("抱歉，发布失败，已保存到草稿箱");
                    }
                    result.setRequestSuccess(false);
                    if (view != null) view.onShareResult(result);
                }
            }

            @Override
            public void onFailure(Call<ShareSuccess> call, Throwable t) {
                result.setRequestSuccess(false);
                result.setMsg("抱歉，发布失败，已保存到草稿箱");
                if (view != null) view.onShareResult(result);
            }
        });
    }

    @Override
    public void showShareDialog(Context context, AppShareInfo appShareInfo, List<String> deleteIds) {
        Map<String, Object> paramsMap = RequestParamsUtils.getPublicParams(context);
        paramsMap.put("introduction", appShareInfo.getIntroduction());
        paramsMap.put("features", appShareInfo.getFeatures());
        paramsMap.put("identification", appShareInfo.getIdentification());
        paramsMap.put("appId", appShareInfo.getAppId());
        if (!TextUtils.isEmpty(appShareInfo.getUploadImgIcon()))
            paramsMap.put("icon", appShareInfo.getUploadImgIcon());

        if (appShareInfo.getUploadImgKeys() != null && appShareInfo.getUploadImgKeys().size() > 0) {
            for (int k = 0; k < appShareInfo.getUploadImgKeys().size(); k++) {
                paramsMap.put("screenshots[" + k + "]", appShareInfo.getUploadImgKeys().get(k));
            }
        }


        // Ids of screenshots to remove get their own indexed keys (deleteScreenshotIds[0],
        // deleteScreenshotIds[1] and so on), numbered independently of the screenshots[] indices.
        if (deleteIds != null && deleteIds.size() > 0) {
            for (int j = 0; j < deleteIds.size(); j++) {
                paramsMap.put("deleteScreenshotIds[" + j + "]", deleteIds.get(j));
            }
        }


        final AppShareResult result = new AppShareResult();
        result.setPackageName(appShareInfo.getPackageName());

        model.requestShareRecord(paramsMap).enqueue(new Callback<DataObject>() {
            @Override
            public void onResponse(Call<DataObject> call, Response<DataObject> response) {
                if (response.body() != null && response.body().getStatus() == 1) {
                    result.setRequestSuccess(true);
                    if (view != null) view.onShareResult(result);
                } else {
                    if (response.body() != null) {
                        result.setMsg(response.body().getMsg());
                    } else {
                        // Fixed update-failure text for a missing body, also used by onFailure.
                        result.setMsg("更新失败");
                    }
                    result.setRequestSuccess(false);
                    if (view != null) view.onShareResult(result);
                }
            }

            @Override
            public void onFailure(Call<DataObject> call, Throwable t) {
                result.setRequestSuccess(false);
                result.setMsg("更新失败");
                if (view != null) view.onShareResult(result);
            }
        });
    }

    @Override
    public void showShareUpload(long keyScope, String token) {
        model.requestShareUpload(keyScope, token).enqueue(new Callback<UploadInfo>() {
            @Override
            public void onResponse(Call<UploadInfo> call, Response<UploadInfo> response) {
                UploadInfo info = response.body();
                if (info != null && info.getStatus() == 1) {
                    info.setRequestSuccess(true);
                    if (view != null) view.onShareUploaded(info);
                } else {
                    if (view != null) view.onShareUploaded(new UploadInfo(false));
                }
            }

            @Override
            public void onFailure(Call<UploadInfo> call, Throwable t) {
                if (view != null) view.onShareUploaded(new UploadInfo(false));
            }
        });
    }

}
