/*
 * Declares two Flowable requests over Object-valued maps, one for comment scores and one for
 * thematic details. Each has a View entry point taking the same Map and a Callback method taking
 * the unwrapped model type.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.appshare.ThematicDetailsInfo;
import com.torvenix.pellanix.data.model.appinfo.CommentScore;

import io.reactivex.Flowable;

import java.util.Map;

public interface CommentScoreContract {

    interface CommentScoreApi {
        //评论分数
        Flowable<DataObject<CommentScore>> requestCommentScore(Map<String, Object> commentScore);

        //专题详情
        Flowable<DataObject<ThematicDetailsInfo>> requestThematicDetails(Map<String, Object> details);
    }

    interface CommentScoreView {
        //评论分数
        void showCommentScore(Map<String, Object> commentScore);

        //专题详情
        void showThematicDetails(Map<String, Object> details);
    }

    interface CommentScoreCallback {
        //专题详情
        void onThematicDetailsLoaded(ThematicDetailsInfo details);

        //评论分数
        void onCommentScoreLoaded(CommentScore commentScore);
    }

}
