/*
 * Declares the activity-share contract, mixing RxJava Flowables (share info, H5 info) with
 * Retrofit Calls (content, address). Each View method takes exactly the arguments of its Api
 * request. The Callback receives the address, the content bean and the share info as bare types.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.H5Url;
import com.torvenix.pellanix.data.model.appinfo.ActivityInfo;
import com.torvenix.pellanix.data.model.appinfo.ActivityShareInfo;
import com.torvenix.pellanix.data.model.h5.H5Info;

import io.reactivex.Flowable;

import retrofit2.Call;

public interface ActivityShareContract {

    interface ActivityShareApi {
        //活动分享
        Flowable<DataObject<ActivityShareInfo>> requestActivityShare(String activityId);

        //活动内容
        Call<DataObject<ActivityInfo.ContentBean>> requestActivityContent(int postId);

        //H5信息
        Flowable<H5Info> requestActivityH5(long type, String userId, String userName);

        //活动地址
        Call<DataObject<H5Url>> requestActivityUrl(String link, String a, String shard);
    }

    interface ActivityShareView {
        //活动分享
        void showActivityShare(String activityId);

        //活动内容
        void showActivityContent(int postId);

        //H5信息
        void showActivityH5(long type, String userId, String userName);

        //活动地址
        void showActivityUrl(String link, String a, String shard);
    }

    interface ActivityShareCallback {
        //活动地址
        void onActivityUrlLoaded(H5Url url);

        //活动内容
        void onActivityContentLoaded(ActivityInfo.ContentBean h5Url);

        /**
         * Takes the same ActivityShareInfo type that requestActivityShare wraps in a DataObject.
         */
        void onActivityShareLoaded(ActivityShareInfo shard);
    }

}
