package com.torvenix.membercenter.mvp.contract;

import com.torvenix.membercenter.bean.FeedbackBean;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * 反馈 框架结构 契约
 *
 */
public class FeedbackContract {

    /**
     * Implemented by the feedback screen; onPayFinish is the callback used when a feedback
     * submission succeeds.
     */
    public interface FeedbackView{
        /**
         * 获取用户反馈失败
         *
         * @param errorCode 状态码
         * @param errorMsg 错误信息
         */
        void onFeedbackError(int errorCode,String errorMsg);

        /**
         * 反馈成功
         */
        void onPayFinish();
    }

    /**
     * Sends one feedback entry built from the reason and contact text.
     */
    public interface FeedbackSubmitter{
        /**
         * 提交用户反馈
         */
        void submitFeedback(String reason,String contact);
    }

    /**
     * Returns the raw FeedbackBean stream; the caller checks its status.
     */
    public interface FeedbackSource{
        /**
         * 获取用户反馈源
         * @param map 参数集合
         */
        Flowable<FeedbackBean> fetchFeedback(Map<String, String> map);
    }
}
