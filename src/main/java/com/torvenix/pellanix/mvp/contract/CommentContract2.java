/*
 * Declares the view, model and presenter interfaces for reading a comment's content and replies,
 * fetching one comment's detail and an app's info, and posting a comment or reply. Model methods
 * mix Retrofit Calls, a Flowable and an Observable, so each must be run in its own way, while
 * presenter requests return nothing and the view only receives unwrapped payloads.
 */
package com.torvenix.pellanix.mvp.contract;

import android.content.Context;

import com.pellanix.basecommonlib.download.CommentContent;
import com.pellanix.basecommonlib.download.ReplyCommentInfo;
import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.model.appinfo.ReplyComments;
import com.torvenix.pellanix.data.model.messageCenter.BmMessageEntity;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;

public interface CommentContract2 {

    interface View2 {
        void showReplies(ReplyComments result);
        void showCommentContent(CommentContent result);
        void showCommentDetail(BmMessageEntity.ExtendVoBean.CommentBean result);
        void showAppInfo(AppInfoEntity result);
    }

    interface Model {
        Call<ReplyComments> loadReplies(int page, int size, long commentId);
        Call<DataObject<CommentContent>> loadCommentContent(int page, long commentId);
        Flowable<DataObject<BmMessageEntity.ExtendVoBean.CommentBean>> loadCommentDetail(long commentId);
        Observable<DataObject<AppInfoEntity>> loadAppInfo(Map<String, Object> params);
        /**
         * Compared with submitReplyShort, also carries the parent's nickname and an anonymity
         * flag; attached files go as an array of paths and the reply comes back wrapped as
         * ReplyCommentInfo.
         */
        Call<DataObject<ReplyCommentInfo>> submitReply(int replayType, int appId, int parentId, String content, long parentUserId, String parentNickName, int anonymity, String[] filePaths);//评论发表或回复
        Call<DataObject<ReplyCommentInfo>> submitReplyShort(int replayType, int appId, int parentId, String content, long parentUserId, String[] filePaths);//评论发表或回复
        /**
         * The only model method that needs an Android Context; it pages replies under parentId by
         * pageNumber.
         */
        Call<DataObject<ReplyCommentInfo>> loadReplyInfo(Context context, int pageNumber, long parentId);
    }

    interface Presenter {
        void requestReplies(int page, int size, long commentId);
        void requestCommentContent(int page, long commentId, int pageNumber);
        void requestCommentDetail(long commentId);
        void requestAppInfo(Map<String, Object> params);
        void requestSubmitReply(int reply_type, int appId, int parentId, String content, long parentUserId, String parentnickName, int anonymity, String[] filePaths);//评论发表或回复
        void requestSubmitReplyShort(int reply_type, int appId, int parentId, String content, long parentUserId, String[] filePaths);//评论发表或回复
        void requestReplyInfo(Context context, int pageNumber, long parentId, int anonymity);
    }

}
