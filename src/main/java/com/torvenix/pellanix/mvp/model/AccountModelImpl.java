/*
 * Implements the app-action contract by forwarding each call to the shared AccountApiClient
 * instance and handing back the Retrofit Call it builds. The arguments keep their order. No state
 * is kept here. The caller owns each returned Call and must execute or enqueue it, and a Call runs
 * only once.
 */
package com.torvenix.pellanix.mvp.model;

import android.content.Context;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.http.AccountApiClient;
import com.torvenix.pellanix.mvp.contract.AppActionContract;

import retrofit2.Call;

public class AccountModelImpl implements AppActionContract.AppActionApi {

    /**
     * The two-argument overload forwards both strings to checkVerifyCode. cancelAppAction(appId,
     * activityId) below reaches the same endpoint in the same way.
     */
    @Override
    public Call<DataObject> requestAppAction(String userId, String extraData) {
        return AccountApiClient.getInstance().checkVerifyCode(userId, extraData);
    }

    /**
     * Only the id comes from the caller. The same fixed string fills both remaining
     * sendSmsToMobile arguments.
     */
    @Override
    public Call<DataObject> requestAppAction(String appId) {
        return AccountApiClient.getInstance().sendSmsToMobile(appId, "xxbox", "xxbox");
    }

    @Override
    public Call<DataObject> cancelAppAction(String appId, String activityId) {
        return AccountApiClient.getInstance().checkVerifyCode(appId,activityId);
    }

    /**
     * This is the only method here that takes an Android Context, which is passed unchanged to
     * registerPhone along with the three ids.
     */
    @Override
    public Call<DataObject> requestAppActionWithContext(String appId, String activityId, String bmUserId, Context context) {
        return AccountApiClient.getInstance().registerPhone(appId,activityId,bmUserId,context);
    }

    @Override
    public Call<DataObject> checkAppAction(String activityId, String userId) {
        return AccountApiClient.getInstance().registerUsername(activityId,userId);
    }

    @Override
    public Call<DataObject> requestAppActionDetail(String activityId, String bmUserId, String userId) {
        return AccountApiClient.getInstance().modifyPasswordBySmsCaptcha(activityId,bmUserId,userId);
    }

    /**
     * This one-argument overload of cancelAppAction reaches checkPhone, while the two-argument
     * overload reaches checkVerifyCode.
     */
    @Override
    public Call<DataObject> cancelAppAction(String mobile) {
        return AccountApiClient.getInstance().checkPhone(mobile);
    }

    @Override
    public Call<DataObject> cancelAppActionDetail(String bmToken, String s, String update) {
        return AccountApiClient.getInstance().bindPhone(bmToken,s,update);
    }

    @Override
    public Call<DataObject> reportAppAction(String mobile, String verifyCode) {
        return AccountApiClient.getInstance().unbindPhone(mobile,verifyCode);
    }

}
