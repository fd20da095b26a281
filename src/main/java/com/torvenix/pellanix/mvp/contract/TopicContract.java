/*
 * Declares a topic contract: one Flowable fetching a DataObject-wrapped TopicEntity by topic id
 * and page, with a matching View entry point and a Callback for the entity.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.appdetails.TopicEntity;

import io.reactivex.Flowable;

public interface TopicContract {

    interface TopicApi {
        //专题内容
        Flowable<DataObject<TopicEntity>> requestTopic(String topicId, int page);
    }

    interface TopicView {
        //专题内容
        void showTopic(String topicId, int page);
    }

    interface TopicCallback {
        //专题内容
        void onTopicLoaded(TopicEntity topic);
    }

}
