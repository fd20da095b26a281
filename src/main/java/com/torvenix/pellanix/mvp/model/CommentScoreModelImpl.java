/*
 * Serves the comment-score contract from BamenApiClient2 special-topic endpoints. Each takes an
 * Object-valued options map and returns a Flowable.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.appshare.ThematicDetailsInfo;
import com.torvenix.pellanix.data.model.appinfo.CommentScore;
import com.torvenix.pellanix.http.BamenApiClient2;
import com.torvenix.pellanix.mvp.contract.CommentScoreContract;

import io.reactivex.Flowable;

import java.util.Map;

public class CommentScoreModelImpl implements CommentScoreContract.CommentScoreApi {
    /**
     * Reads from getSpecialTopic, while requestThematicDetails reads from getSpecialDetails. The
     * two share no state, so they can be issued in any order.
     */
    @Override
    public Flowable<DataObject<CommentScore>> requestCommentScore(Map<String, Object> options) {
        return BamenApiClient2.getInstance().getSpecialTopic(options);
    }

    @Override
    public Flowable<DataObject<ThematicDetailsInfo>> requestThematicDetails(Map<String, Object> options) {
        return BamenApiClient2.getInstance().getSpecialDetails(options);
    }
}
