/*
 * Declares the comment contract: two Retrofit Calls, for a paged comment list and for a single
 * comment's content, both keyed by a long user id. The View mirrors them, and the Callback
 * receives the list result.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.download.CommentContent;
import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.appinfo.CommentInfo;

import retrofit2.Call;

public interface CommentContract {

    interface CommentApi {
        //应用评论
        Call<DataObject<CommentInfo>> requestComments(int app_id, int page, int size, int myself, long userId);

        //评论详情
        Call<DataObject<CommentContent>> requestCommentContent(int id, long userId);
    }

    interface CommentView {
        //应用评论
        void showComments(int app_id, int page, int size, int myself, long userId);

        //评论详情
        void showCommentContent(int id, long userId, int p, int t, int c);
    }

    interface CommentCallback {
        void onCommentLoaded(CommentInfo comment);
    }
}
