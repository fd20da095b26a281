/*
 * Declares the roles behind the home screen: ad content, switch settings, update checks, page
 * switches, a suspension ball, comment limits, a count and plus checks. The Api mixes three async
 * styles (RxJava Flowable, RxJava Observable and Retrofit Call), so each result needs the matching
 * subscribe or execute handling. Two presenter requests take an Android Context, and no Api method
 * does.
 */
package com.torvenix.pellanix.mvp.contract;

import android.content.Context;

import com.pellanix.basecommonlib.entity.CommonSingleConfig;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.PlusCheckBean;
import com.pellanix.basecommonlib.entity.SuspensionBallInfo;
import com.torvenix.pellanix.data.model.CommonSwitchContent;
import com.torvenix.pellanix.data.model.CommonSwitchEntity;
import com.torvenix.pellanix.data.model.appinfo.PageSwitchBean;
import com.torvenix.pellanix.data.model.appinfo.UpdateVersion;
import com.torvenix.pellanix.data.model.home.AdvContentData;
import com.torvenix.pellanix.data.model.userinfo.CommentLimitInfo;
import com.torvenix.welfare.bean.CheckReceiveBean;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;

public interface HomeContract {
    interface View2 {
        /**
         * showCount takes a primitive int while fetchCount carries a boxed Integer; unboxing a
         * null Integer throws NullPointerException.
         */
        void showCount(int info);
        void showAdvContent(AdvContentData advData);
        void showMessage(String message, int code);
        /**
         * The view takes CommonSwitchEntity, while fetchSwitchContent yields CommonSwitchContent,
         * a different type.
         */
        void showSwitches(CommonSwitchEntity info);
        void showUpdate(UpdateVersion info);
        void showPageSwitch(PageSwitchBean info);
        void showPlusCheck(PlusCheckBean info);
    }

    interface Presenter {
        void requestHomeInit(Context context);
        void requestCloseDialog(Context context);
        void requestAdvContent();
        void requestSwitchContent(String deviceInfo);
        void requestStat(String username, String token);
        /**
         * Argument types match checkUpdate in order: String, String, int.
         */
        void requestUpdate(String token, String appId, int appType);
        void requestPageSwitch();
        void requestSuspensionBall(Map<String, Object> param);
        void requestCommentLimit(Map<String, Object> param);
    }

    interface Api {
        Flowable<DataObject<SuspensionBallInfo>> fetchSuspensionBall(Map<String, Object> map);
        /**
         * One of two Observable-returning methods here, alongside fetchSingleConfig; the rest are
         * Flowable or Call.
         */
        Observable<DataObject<CommonSwitchContent>> fetchSwitchContent(String deviceInfo);
        Call<DataObject> submitStat(String username, String token);
        /**
         * Yields UpdateVersion directly, not wrapped in DataObject, unlike the Call from
         * submitStat.
         */
        Call<UpdateVersion> checkUpdate(String token, String appId, int appType);
        Flowable<DataObject<PageSwitchBean>> fetchPageSwitch();
        Flowable<DataObject<CommentLimitInfo>> fetchCommentLimit(Map<String, Object> map);
        Observable<DataObject<CommonSingleConfig>> fetchSingleConfig(String key);
        Flowable<DataObject<Integer>> fetchCount(Map<String, Object> map);
        Flowable<DataObject<AdvContentData>> fetchAdvContent();
        /**
         * The only method here whose parameter map is Map<String, String> rather than Map<String,
         * Object>.
         */
        Flowable<DataObject<PlusCheckBean>> checkPlus(Map<String, String> map);
        Flowable<DataObject<CheckReceiveBean>> checkReceive(String s1, String s2, String s3, String s4);
    }
}
