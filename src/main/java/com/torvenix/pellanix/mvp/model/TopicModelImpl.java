/*
 * Gets a topic from HomeLayoutApiClient.fetchTopic. The banner data string and int banner type
 * pass through unchanged, and its Flowable is returned.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.appdetails.TopicEntity;
import com.torvenix.pellanix.http.homeapi.HomeLayoutApiClient;
import com.torvenix.pellanix.mvp.contract.TopicContract;

import io.reactivex.Flowable;

public class TopicModelImpl implements TopicContract.TopicApi {
    @Override
    public Flowable<DataObject<TopicEntity>> requestTopic(String bannerData, int bannerType) {
        return HomeLayoutApiClient.getInstance().fetchTopic(bannerData,bannerType);
    }
}
