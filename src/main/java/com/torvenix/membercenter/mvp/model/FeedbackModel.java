/*
 * Feedback source that passes the request map to the MemberCenterModule singleton's userReport
 * call and returns that Flowable directly, with no mapping of its own.
 */
package com.torvenix.membercenter.mvp.model;

import com.torvenix.membercenter.bean.FeedbackBean;
import com.torvenix.membercenter.http.MemberCenterModule;
import com.torvenix.membercenter.mvp.contract.FeedbackContract;

import io.reactivex.Flowable;

import java.util.Map;

/**
 *  用户反馈 Model
 *
 */
public class FeedbackModel implements FeedbackContract.FeedbackSource {

    @Override
    public Flowable<FeedbackBean> fetchFeedback(Map<String, String> map) {
        return MemberCenterModule.getInstance().userReport(map);
    }
}
