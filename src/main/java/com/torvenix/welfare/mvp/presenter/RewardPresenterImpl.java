/*
 * Loads reward info and claims the reward through RewardModelImpl, using the fixed activity string
 * "newUser-Welfare" for both. Each request runs on a new thread and delivers to the Android main
 * thread, where the subscriber checks the view and the reply status before calling a view method.
 * Claims share the retryCount field with the retry loop, so claimNewUserReward resets it before
 * the first attempt; claim outcomes are also logged as TCAgent events.
 */
package com.torvenix.welfare.mvp.presenter;

import android.content.Context;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.torvenix.welfare.R;
import com.torvenix.welfare.bean.RewardInfoBean;
import com.torvenix.welfare.mvp.contract.RewardContract;
import com.torvenix.welfare.mvp.model.RewardModelImpl;
import com.tendcloud.tenddata.TCAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class RewardPresenterImpl implements RewardContract.RewardPresenter{

    private RewardContract.RewardView view ;
    private RewardModelImpl model ;

    private Context context ;
    /**
     * Counts attempts of the current claim; set to 0 by claimNewUserReward and raised by one at
     * the start of each requestReward call.
     */
    int retryCount = 0;

    public RewardPresenterImpl(Context context, RewardContract.RewardView view){
        this.context = context ;
        this.view = view ;
        model = new RewardModelImpl() ;
    }

    @Override
    public void loadRewardInfo() {
        model.getRewardInfo("newUser-Welfare")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer()
                .subscribe(new DefaultSubscriber<DataObject<RewardInfoBean>>(){
                    @Override
                    public void onNext(DataObject<RewardInfoBean> o) {
                        handleResult(o);
                    }
                    public void handleResult(DataObject<RewardInfoBean> result){
                        if(view == null){
                            return ;
                        }
                        if(result == null){
                            view.showError(-1,"数据错误");
                            return ;
                        }
                        // A reply with null content or a status other than 1 is dropped without
                        // telling the view; only a null reply reaches showError.
                        if(result.getContent() == null || result.getStatus() != 1){
                            return ;
                        }
                        view.showRewardInfo(result.getContent());
                    }
                    @Override
                    public void onError(Throwable e) {
                        if(view != null){
                            // Any error signalled by the Flowable shows status -1 with the
                            // network_err string; this load does not retry.
                            view.showError(-1,context.getString(R.string.network_err));
                        }
                    }
                });
    }

    @Override
    public void claimNewUserReward(String versionCode,String packageName,String advertiseId) {
        // Resetting here gives each claim its own three attempts; without it a later claim would
        // start from the previous count.
        retryCount = 0;
        requestReward(SystemUserCache.loadUserCache().token,"newUser-Welfare",versionCode,packageName,advertiseId);
    }
    // Retries on network errors, up to three attempts in total
    private void requestReward(String token,String activityId,String versionCode,String packageName,String advertiseId){
        retryCount++;
        model.requestReward(token,activityId,versionCode,packageName,advertiseId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer()
                .subscribe(new DefaultSubscriber<DataObject>(){
                    @Override
                    public void onNext(DataObject o) {
                        handleResult(o);
                    }

                    public void handleResult(DataObject dataObject){
                        if(view == null){
                            return ;
                        }
                        if(dataObject != null){
                            // Status 1 is the only success value; any other status passes the
                            // server's status and message on to showClaimError.
                            if(dataObject.getStatus() == 1){
                                TCAgent.onEvent(context,"新用户专享","领取成功");
                                view.onPayFinish();
                            }else{
                                TCAgent.onEvent(context,"新用户专享","领取失败 o = "+dataObject.toString());
                                view.showClaimError(dataObject.getStatus(),dataObject.getMsg());
                            }
                        }else{
                            TCAgent.onEvent(context,"新用户专享","领取失败 数据为空");
                            // A null reply is reported as status -1 with a fixed message, separate
                            // from the network-error path.
                            view.showClaimError(-1,"返回数据错误");
                        }
                    }
                    @Override
                    public void onError(Throwable t) {
                        // Trace: the first call raises retryCount to 1; errors at counts 1 and 2
                        // retry at once with the same arguments, and an error at count 3 fails the
                        // test, logs the event and shows the network error. The retry is issued
                        // straight from onError with no delay.
                        if (retryCount < 3){
                            requestReward(token,activityId,versionCode,packageName,advertiseId);
                        } else {
                            Map eventMap = new HashMap<>();
                            // Records the throwable's message and localized message joined by an
                            // arrow, under the "is login" key.
                            eventMap.put("is login",t.getMessage() + " --> " + t.getLocalizedMessage());
                            TCAgent.onEvent(context,"新用户专享","领取结果 网络异常或接口错误",eventMap);
                            if(view != null){
                                view.showError(-1,context.getString(R.string.network_err));
                            }
                        }
                    }
                });
    }
}
