/*
 * Fetches real-name information by passing the options map to AccountApiClient.getUserRealNameInfo
 * and returning its Flowable of BmUserIDInfo.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.userinfo.BmUserIDInfo;
import com.torvenix.pellanix.http.AccountApiClient;
import com.torvenix.pellanix.mvp.contract.UserIdContract;

import io.reactivex.Flowable;

import java.util.Map;

public class UserIdModelImpl implements UserIdContract.UserIdApi {
    @Override
    public Flowable<DataObject<BmUserIDInfo>> requestUserId(Map<String, Object> options) {
        return AccountApiClient.getInstance().getUserRealNameInfo(options);
    }
}
