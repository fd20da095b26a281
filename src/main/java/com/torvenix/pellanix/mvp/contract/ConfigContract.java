/*
 * Declares the roles for fetching configuration information and new-user data and for submitting
 * suggestions, reports and feedback. Every Api method returns an RxJava Flowable, and the three
 * submissions yield an untyped DataObject. showRequestError hands the view back a type string and
 * a parameter map, the same pair that requestReport and requestNewUser accept.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.ConfigurationInformationInfo;
import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.events.SysUserEvent;
import com.torvenix.pellanix.data.model.userinfo.BmNewUserInfo;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * 配置信息 Contract
 */
public interface ConfigContract {

    interface View2 {
        void showConfig(ConfigurationInformationInfo info);
        void showRequestError(String type, Map<String, Object> param);
        void showUserEvent(SysUserEvent info);
        void hideLoading();
    }

    interface Presenter {
        void requestConfig(String deviceInfo, Map<String, Object> param);
        void requestSuggestion(Map<String, Object> param);
        /**
         * The type string exists only on the presenter side; submitReport and fetchNewUserInfo
         * take just the map.
         */
        void requestReport(String type, Map<String, Object> param);
        void requestNewUser(String type, Map<String, Object> param);
        void requestFeedback(Map<String, Object> param);
    }

    interface Api {
        Flowable<DataObject<ConfigurationInformationInfo>> fetchConfig(String deviceInfo, Map<String, Object> map);
        Flowable<DataObject<BmNewUserInfo>> fetchNewUserInfo(Map<String, Object> map);
        Flowable<DataObject> submitSuggestion(Map<String, Object> map);
        Flowable<DataObject> submitReport(Map<String, Object> map);
        Flowable<DataObject> submitFeedback(Map<String, Object> map);
    }

}
