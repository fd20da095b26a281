/*
 * Loads comment data through BamenApiClient, returning Retrofit Calls for one comment's content
 * and for a page of comments.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.download.CommentContent;
import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.appinfo.CommentInfo;
import com.torvenix.pellanix.http.BamenApiClient;
import com.torvenix.pellanix.mvp.contract.CommentContract;

import retrofit2.Call;

public class CommentModelImpl implements CommentContract.CommentApi {
    /**
     * The int comment id and long user id pass straight to goCommentStar.
     */
    @Override
    public Call<DataObject<CommentContent>> requestCommentContent(int commentId, long userId) {
        return BamenApiClient.getInstance().goCommentStar(commentId, userId);
    }

    /**
     * packageNameStr is an int here and goes first to getAppComment. Page number, page size,
     * version code and the long bindSdkVersion follow in the same order.
     */
    @Override
    public Call<DataObject<CommentInfo>> requestComments(int packageNameStr, int pageNumber, int pageSize, int versionCode, long bindSdkVersion) {
        return BamenApiClient.getInstance().getAppComment(packageNameStr, pageNumber, pageSize, versionCode, bindSdkVersion);
    }
}
