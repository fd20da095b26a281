/*
 * Submits user feedback and turns the response into a view callback. It builds a request map from
 * the shared common parameters plus the caller's reason and contact, then subscribes to the
 * feedback source. The request runs on a new thread and the result is observed on the Android main
 * thread, so view methods are called on the UI thread.
 */
package com.torvenix.membercenter.mvp.presenter;

import android.content.Context;

import com.pellanix.basecommonlib.utils.CommonParams;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.example.membercenter.R;
import com.torvenix.membercenter.bean.FeedbackBean;
import com.torvenix.membercenter.mvp.contract.FeedbackContract;
import com.torvenix.membercenter.mvp.model.FeedbackModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class FeedbackPresenter implements FeedbackContract.FeedbackSubmitter {

    private Context context;
    private FeedbackContract.FeedbackView view;
    /**
     * Always a FeedbackModel created in the constructor, not passed in.
     */
    private FeedbackContract.FeedbackSource source;

    public FeedbackPresenter(Context context, FeedbackContract.FeedbackView view) {
        this.context = context;
        this.view = view;
        this.source = new FeedbackModel();
    }

    @Override
    public void submitFeedback(String reason, String contact) {
        Map<String, String> map = CommonParams.get(context);
        // These two are fixed: targetId is always "0" and systemModule always "XX_BOX". Only
        // contact and reason come from the caller.
        map.put("targetId", String.valueOf(0));
        map.put("contact", contact);
        map.put("systemModule", "XX_BOX");
        map.put("reason", reason);

        source.fetchFeedback(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer()
                .subscribe(new DefaultSubscriber<FeedbackBean>() {
                    @Override
                    public void onNext(FeedbackBean feedbackBean) {
                        handleFeedbackResult(feedbackBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure is reported as code -1 with the localized
                        // network_err string.
                        if (view != null) {
                            view.onFeedbackError(-1, context.getString(R.string.network_err));
                        }
                    }
                });
    }

    /**
     * Nothing happens when either the bean or the view is null. Status 1 on a non-empty bean calls
     * onPayFinish; every other case passes the server status and message to onFeedbackError.
     */
    public void handleFeedbackResult(FeedbackBean dataObjectData) {
        if (dataObjectData != null && view != null) {
            if (dataObjectData.getStatus() == 1 && !ObjectUtils.isEmpty(dataObjectData)) {
                view.onPayFinish();
            } else {
                view.onFeedbackError(dataObjectData.getStatus(), dataObjectData.getMsg());
            }
        }
    }
}
