/*
 * Fetches a comment score and a thematic detail record through the model's reactive requests. Each
 * request is subscribed on the io scheduler and observed on the main thread. Both methods cast the
 * emitted item to a DataObject and pass its content to the view only when status is 1 and content
 * is non-null. A rejected response and a stream error both report null, so the view sees the same
 * value for either failure.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.torvenix.pellanix.data.appshare.ThematicDetailsInfo;
import com.torvenix.pellanix.data.model.appinfo.CommentScore;
import com.torvenix.pellanix.mvp.contract.CommentScoreContract;
import com.torvenix.pellanix.mvp.model.CommentScoreModelImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * [评论评分Presenter]
 */

public class CommentDetailsPresenter implements CommentScoreContract.CommentScoreView {
    /**
     * Not checked for null in the constructor; every delivery is guarded instead.
     */
    private CommentScoreContract.CommentScoreCallback view;
    private CommentScoreContract.CommentScoreApi model;

    public CommentDetailsPresenter(CommentScoreContract.CommentScoreCallback view) {
        this.view = view;
        this.model = new CommentScoreModelImpl();
    }

    @Override
    public void showCommentScore(Map<String, Object> paramsMap) {
        model.requestCommentScore(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleCommentScore((DataObject<CommentScore>) o);
                    }

                    // Status 1 with null content also yields null, as does a null result.
                    public void handleCommentScore(DataObject<CommentScore> result) {
                        if (result != null && result.getContent() != null && result.getStatus() == 1) {
                            if (view != null) view.onCommentScoreLoaded(result.getContent());
                        } else {
                            if (view != null) view.onCommentScoreLoaded(null);
                        }
                    }

                    // The Throwable is dropped; the view only learns that no score is available.
                    @Override
                    public void onError(Throwable t) {
                        if (view != null) view.onCommentScoreLoaded(null);
                    }
                });
    }

    /**
     * Same flow as showCommentScore, for ThematicDetailsInfo: onThematicDetailsLoaded gets null on
     * a bad status, missing content or an error.
     */
    @Override
    public void showThematicDetails(Map<String, Object> paramsMap) {
        model.requestThematicDetails(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleThematicDetails((DataObject<ThematicDetailsInfo>) o);
                    }

                    public void handleThematicDetails(DataObject<ThematicDetailsInfo> result) {
                        if (result != null && result.getContent() != null && result.getStatus() == 1) {
                            if (view != null) view.onThematicDetailsLoaded(result.getContent());
                        } else {
                            if (view != null) view.onThematicDetailsLoaded(null);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (view != null) view.onThematicDetailsLoaded(null);
                    }
                });
    }
}
