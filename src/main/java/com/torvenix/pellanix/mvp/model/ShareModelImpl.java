/*
 * Handles sharing through two clients. BamenApiClient2 serves shareApp and updateShareApp, and
 * BamenApiClient serves getUploadInfo. All three return Retrofit Calls the caller must run.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.appinfo.ShareSuccess;
import com.torvenix.pellanix.data.model.appinfo.UploadInfo;
import com.torvenix.pellanix.http.BamenApiClient;
import com.torvenix.pellanix.http.BamenApiClient2;
import com.torvenix.pellanix.mvp.contract.AppShareContract;

import java.util.Map;

import retrofit2.Call;

public class ShareModelImpl implements AppShareContract.AppShareApi {
    /**
     * Returns a bare ShareSuccess, while requestShareRecord returns an untyped DataObject.
     */
    @Override
    public Call<ShareSuccess> requestShareSuccess(Map<String, Object> options) {
        return BamenApiClient2.getInstance().shareApp(options);
    }

    @Override
    public Call<DataObject> requestShareRecord(Map<String, Object> options) {
        return BamenApiClient2.getInstance().updateShareApp(options);
    }

    /**
     * Passes the long label and the String user id to getUploadInfo in that order. The result is a
     * bare UploadInfo.
     */
    @Override
    public Call<UploadInfo> requestShareUpload(long label, String userId) {
        return BamenApiClient.getInstance().getUploadInfo(label, userId);
    }
}
