/*
 * Supplies activity and H5 data from two clients. BamenApiClient gives the activity URL, the
 * activity content and a share report, and BamenApiClient2 gives the activity share content. The
 * first two return Retrofit Calls, the last two return Flowables.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.H5Url;
import com.torvenix.pellanix.data.model.appinfo.ActivityInfo;
import com.torvenix.pellanix.data.model.appinfo.ActivityShareInfo;
import com.torvenix.pellanix.data.model.h5.H5Info;
import com.torvenix.pellanix.http.BamenApiClient;
import com.torvenix.pellanix.http.BamenApiClient2;
import com.torvenix.pellanix.mvp.contract.ActivityShareContract;

import io.reactivex.Flowable;

import retrofit2.Call;

public class H5ModelImpl implements ActivityShareContract.ActivityShareApi {
    @Override
    public Call<DataObject<H5Url>> requestActivityUrl(String platform, String activityId, String userId) {
        return BamenApiClient.getInstance().getH5Url(platform, activityId, userId);
    }

    /**
     * This is the only method here with an int activity id. The others take activity ids as
     * strings.
     */
    @Override
    public Call<DataObject<ActivityInfo.ContentBean>> requestActivityContent(int activityId) {
        return BamenApiClient.getInstance().getActivity(activityId);
    }

    /**
     * Returns H5Info without a DataObject wrapper. The long userId is passed to shareReport,
     * followed by the two strings in order.
     */
    @Override
    public Flowable<H5Info> requestActivityH5(long userId, String appId, String traceId) {
        return BamenApiClient.getInstance().shareReport(userId, appId, traceId);
    }

    @Override
    public Flowable<DataObject<ActivityShareInfo>> requestActivityShare(String activityId) {
        return BamenApiClient2.getInstance().getActivityShareContent(activityId);
    }
}
