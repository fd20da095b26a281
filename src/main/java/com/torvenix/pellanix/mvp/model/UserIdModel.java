/*
 * Sends identity requests through AccountApiClient: an SMS to a phone number as a retrofit2 Call,
 * plus two params-based Flowables from submitRealName and getIdCardNumber.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.userinfo.BmUserIDInfo;
import com.torvenix.pellanix.http.AccountApiClient;
import com.torvenix.pellanix.mvp.contract.BmUserIdContract;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.Call;

public class UserIdModel implements BmUserIdContract.Api {
    /**
     * Only the phone varies; the other two arguments are the same fixed literal, so changing them
     * means editing this line.
     */
    @Override
    public Call<DataObject> fetchBindInfo(String phone) {
        return AccountApiClient.getInstance().sendSmsToMobile(phone, "xxbox", "xxbox");
    }

    @Override
    public Flowable<DataObject> fetchAccount(Map<String, Object> params) {
        return AccountApiClient.getInstance().submitRealName(params);
    }

    @Override
    public Flowable<DataObject<BmUserIDInfo>> fetchUserId(Map<String, Object> params) {
        return AccountApiClient.getInstance().getIdCardNumber(params);
    }
}
