/*
 * Routes every request to AccountApiClient and returns the Flowables untouched. They cover a
 * configuration read that takes a token plus params, three params-only submissions with raw
 * DataObject results, and the user-info lookup that AccountModel also uses.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.ConfigurationInformationInfo;
import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.userinfo.BmNewUserInfo;
import com.torvenix.pellanix.http.AccountApiClient;
import com.torvenix.pellanix.mvp.contract.ConfigContract;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * 设置页数据
 */
public class SettingsModel implements ConfigContract.Api {
    @Override
    public Flowable<DataObject<ConfigurationInformationInfo>> fetchConfig(String token, Map<String, Object> params) {
        return AccountApiClient.getInstance().getConfiguration(token, params);
    }

    /**
     * Each of the three submit methods reaches a different AccountApiClient call, starting with
     * userAuthentication; their raw DataObject results carry no typed payload.
     */
    @Override
    public Flowable<DataObject> submitFeedback(Map<String, Object> params) {
        return AccountApiClient.getInstance().userAuthentication(params);
    }

    @Override
    public Flowable<DataObject> submitReport(Map<String, Object> params) {
        return AccountApiClient.getInstance().bindQQ(params);
    }

    @Override
    public Flowable<DataObject> submitSuggestion(Map<String, Object> params) {
        return AccountApiClient.getInstance().bindSina(params);
    }

    /**
     * Duplicates AccountModel.fetchNewUserInfo, calling getUserInfoByToken with the same params
     * map.
     */
    @Override
    public Flowable<DataObject<BmNewUserInfo>> fetchNewUserInfo(Map<String, Object> params) {
        return AccountApiClient.getInstance().getUserInfoByToken(params);
    }
}
