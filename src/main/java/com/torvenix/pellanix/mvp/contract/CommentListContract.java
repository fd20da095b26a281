/*
 * Declares the roles for paging through an app's comments by a long app ID and an int page number.
 * The view takes a CommentPage while the Api yields DataObject<CommentInfo>, so the two ends use
 * different types.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.appinfo.CommentInfo;
import com.torvenix.pellanix.data.model.appinfo.CommentPage;

import retrofit2.Call;

/** 应用评论列表 */
public interface CommentListContract {

    interface View2 {
        void showComments(CommentPage info);
    }

    interface Presenter {
        void requestComments(long appId, int page);
    }

    interface Api {
        Call<DataObject<CommentInfo>> fetchComments(long appId, int page);
    }

}
