/*
 * Gives the comment contract its network layer: every method fetches a client via getInstance and
 * returns that client's request object unchanged, with no caching, mapping or state. Reply,
 * reply-list and comment-content requests go through BamenApiClient as Retrofit Calls, the comment
 * detail comes through a Flowable, and app details come through BamenApiClient2 as an Observable,
 * so callers must drive each one with the matching API.
 */
package com.torvenix.pellanix.mvp.model;

import android.content.Context;

import com.pellanix.basecommonlib.download.CommentContent;
import com.pellanix.basecommonlib.download.ReplyCommentInfo;
import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.model.appinfo.ReplyComments;
import com.torvenix.pellanix.data.model.messageCenter.BmMessageEntity;
import com.torvenix.pellanix.http.BamenApiClient;
import com.torvenix.pellanix.http.BamenApiClient2;
import com.torvenix.pellanix.mvp.contract.CommentContract2;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;

public class CommentModel2 implements CommentContract2.Model {

    @Override
    public Call<DataObject<ReplyCommentInfo>> loadReplyInfo(Context context, int replyId, long userId) {
        return BamenApiClient.getInstance().goReplyCommentStar(replyId, userId);
    }

    @Override
    public Call<DataObject<ReplyCommentInfo>> submitReplyShort(int appId, int objId, int objOwnerId, String content, long userId, String[] extra) {
        return BamenApiClient.getInstance().sendReplyComment(appId, objId, objOwnerId, content, userId, extra);
    }

    @Override
    public Call<DataObject<ReplyCommentInfo>> submitReply(int appId, int objId, int objOwnerId, String content, long userId, String quoteId, int quoteOwnerId, String[] extra) {
        // Takes submitReplyShort's arguments plus quoteId and quoteOwnerId, passed through in that
        // order before extra; quoteId is a String while the other ids are ints.
        return BamenApiClient.getInstance().sendReplyToReply(appId, objId, objOwnerId, content, userId, quoteId, quoteOwnerId, extra);
    }

    @Override
    public Call<ReplyComments> loadReplies(int gameId, int start, long userId) {
        // Returns a bare ReplyComments rather than a DataObject wrapper, so callers read the
        // response body directly.
        return BamenApiClient.getInstance().getReplysById(gameId, start, userId);
    }

    @Override
    public Call<DataObject<CommentContent>> loadCommentContent(int point, long userId) {
        return BamenApiClient.getInstance().goCommentStar(point, userId);
    }

    @Override
    public Flowable<DataObject<BmMessageEntity.ExtendVoBean.CommentBean>> loadCommentDetail(long userId) {
        return BamenApiClient.getInstance().commentDetail(userId);
    }

    @Override
    public Observable<DataObject<AppInfoEntity>> loadAppInfo(Map<String, Object> params) {
        return BamenApiClient2.getInstance().getAppDetailsNoPeriphery(params);
    }
}
