/*
 * Declares the app-share contract. All three requests are Retrofit Calls. Upload and success
 * return UploadInfo and ShareSuccess directly, while the record request returns a DataObject. The
 * View can also open share dialogs that need an Android Context. The Callback receives a share
 * result and upload info.
 */
package com.torvenix.pellanix.mvp.contract;

import android.content.Context;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.appshare.AppShareInfo;
import com.torvenix.pellanix.data.appshare.AppShareResult;
import com.torvenix.pellanix.data.model.appinfo.ShareSuccess;
import com.torvenix.pellanix.data.model.appinfo.UploadInfo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

public interface AppShareContract {

    interface AppShareApi {
        //应用分享上传
        Call<UploadInfo> requestShareUpload(long app, String userId);

        //应用分享成功
        Call<ShareSuccess> requestShareSuccess(Map<String, Object> app);

        Call<DataObject> requestShareRecord(Map<String, Object> app);
    }

    interface AppShareView {
        //应用分享上传
        void showShareUpload(long app, String userId);

        /**
         * The two dialog methods differ in their extra input: one takes a list of section strings,
         * the other a title string.
         */
        void showShareDialog(Context context, AppShareInfo shareInfo, List<String> listSections);

        void showShareDialogWithTitle(Context context, String title, AppShareInfo shareInfo);
    }

    interface AppShareCallback {
        void onShareResult(AppShareResult result);

        void onShareUploaded(UploadInfo uploadInfo);
    }
}
