/*
 * Loads home content for a navigation id by returning HomeLayoutApiClient.fetchHeadLines(navId) as
 * a Flowable of DataNewObject, the same type HomeModel.loadHomeData gets from fetchHomepageNews.
 */
package com.torvenix.pellanix.mvp.model;

import com.torvenix.pellanix.data.model.home.DataNewObject;
import com.torvenix.pellanix.http.homeapi.HomeLayoutApiClient;
import com.torvenix.pellanix.mvp.contract.HomeContentContract;

import io.reactivex.Flowable;

public class HomeNewModel implements HomeContentContract.Model {

    @Override
    public Flowable<DataNewObject> loadHomeContent(int navId) {
        return HomeLayoutApiClient.getInstance().fetchHeadLines(navId);
    }
}
