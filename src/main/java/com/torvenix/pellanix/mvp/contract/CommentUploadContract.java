/*
 * Declares the roles for uploading comment images and then submitting the comment. uploadImage
 * handles one file path per call and returns an RxJava Flowable of AtDataObject, a different
 * wrapper from the DataObject that submitComment returns through a Retrofit Call.
 */
package com.torvenix.pellanix.mvp.contract;

import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.FileUploadBean;
import com.melvoto.mvp.bean.UploadInfo;
import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.appinfo.CommitCommentResult;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.Call;

/**
 * 评论上传：图片上传 + 评论提交
 */
public interface CommentUploadContract {

    interface View2 {
        void showUploadProgress();
        void showUploaded(List<String> info);
        void showCommitResult(DataObject<CommitCommentResult> result);
    }

    interface Presenter {
        void requestUpload();
        /**
         * Parameter types line up in order with submitComment: int, String, int, long, String
         * array.
         */
        void requestCommentSubmit(int appId, String content, int version, long versionCode, String[] images);
        /**
         * Carries the whole image list together with an int index, the target file name and a
         * FileUploadBean.
         */
        void requestFileUpload(List<String> imgList, String fileName, int index, FileUploadBean commonUploadBean);
    }

    interface Api {
        Flowable<AtDataObject<UploadInfo>> uploadImage(String filePath);
        Call<DataObject<CommitCommentResult>> submitComment(int appId, String content, int vipStatus, long appVersion, String[] images);
    }

}
