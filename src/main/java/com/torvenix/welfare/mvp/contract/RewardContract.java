/*
 * Declares the three roles of the reward screen's model-view-presenter split: the presenter asks
 * the model for reward info or a claim, each returned as a Flowable of DataObject, and reports
 * back through the view's show and error callbacks.
 */
package com.torvenix.welfare.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.welfare.bean.RewardInfoBean;

import io.reactivex.Flowable;

public class RewardContract {
    public interface RewardView{
        void showRewardInfo(RewardInfoBean bean) ;
        void showError(int status,String msg);
        void showClaimError(int status,String msg);
        void onPayFinish();
    }

    public interface RewardPresenter{
        void loadRewardInfo();
        void claimNewUserReward(String versionCode,String packageName,String advertiseId);
    }

    public interface RewardModel{
        Flowable<DataObject<RewardInfoBean>> getRewardInfo(String activity);
        Flowable<DataObject> requestReward(String token,String activity,String packageName,String versionCode,String advertiseId);
    }
}
