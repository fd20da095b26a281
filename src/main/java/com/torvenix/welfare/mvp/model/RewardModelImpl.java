/*
 * Implements the reward model by forwarding each call unchanged to the WelfareModule singleton, so
 * the returned Flowable is whatever that module builds; requestReward maps to its receiveCoupon
 * call with the same argument order.
 */
package com.torvenix.welfare.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.welfare.bean.RewardInfoBean;
import com.torvenix.welfare.http.WelfareModule;
import com.torvenix.welfare.mvp.contract.RewardContract;

import io.reactivex.Flowable;

public class RewardModelImpl implements RewardContract.RewardModel {

    @Override
    public Flowable<DataObject<RewardInfoBean>> getRewardInfo(String activity) {
        return WelfareModule.getInstance().getRewardInfo(activity);
    }

    @Override
    public Flowable<DataObject> requestReward(String token,String activity, String packageName,String versionCode ,String advertiseId) {
        return WelfareModule.getInstance().receiveCoupon(token,activity,packageName,versionCode,advertiseId);
    }
}
