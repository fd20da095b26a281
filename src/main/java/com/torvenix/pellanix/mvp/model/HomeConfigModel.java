/*
 * Serves the home contract by forwarding each request to one of seven clients, keeping no state
 * and changing no argument. It returns three stream kinds: retrofit2 Calls that the caller must
 * execute or enqueue, Flowables, and Observables. The presenter must handle each one according to
 * the type declared.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.CommonSingleConfig;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.PlusCheckBean;
import com.pellanix.basecommonlib.entity.SuspensionBallInfo;
import com.pellanix.basecommonlib.http.BmCommonApiClient;
import com.torvenix.pellanix.data.model.CommonSwitchContent;
import com.torvenix.pellanix.data.model.appinfo.PageSwitchBean;
import com.torvenix.pellanix.data.model.appinfo.UpdateVersion;
import com.torvenix.pellanix.data.model.home.AdvContentData;
import com.torvenix.pellanix.data.model.userinfo.CommentLimitInfo;
import com.torvenix.pellanix.http.AccountApiClient;
import com.torvenix.pellanix.http.BamenApiClient;
import com.torvenix.pellanix.http.BamenApiClient2;
import com.torvenix.pellanix.http.homeapi.HomeLayoutApiClient;
import com.torvenix.membercenter.http.MemberCenterModule;
import com.torvenix.welfare.bean.CheckReceiveBean;
import com.torvenix.welfare.http.WelfareModule;
import com.torvenix.pellanix.mvp.contract.HomeContract;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;

public class HomeConfigModel implements HomeContract.Api {
    /**
     * Unlike AccountModel and UpdateAdvModel, which call fetchAdvOpen, this method asks
     * HomeLayoutApiClient for fetchExitDialog.
     */
    @Override
    public Flowable<DataObject<AdvContentData>> fetchAdvContent() {
        return HomeLayoutApiClient.getInstance().fetchExitDialog();
    }

    @Override
    public Flowable<DataObject<SuspensionBallInfo>> fetchSuspensionBall(Map<String, Object> params) {
        return BamenApiClient2.getInstance().getBallInfo(params);
    }

    /**
     * Makes the same sendPushClientId call as AccountModel.loginAccount, under a different
     * contract method name.
     */
    @Override
    public Call<DataObject> submitStat(String registrationID, String userAgent) {
        return BamenApiClient.getInstance().sendPushClientId(registrationID, userAgent);
    }

    /**
     * Matches the version checks in UpdateAdvModel and VersionCheckModel; distinct is passed on as
     * an int with no checks.
     */
    @Override
    public Call<UpdateVersion> checkUpdate(String channelId, String packageName, int distinct) {
        return BamenApiClient.getInstance().checkAppVersion(channelId, packageName, distinct);
    }

    /**
     * getVowSwitch is keyed by contentType and returns an Observable, not a Flowable like most
     * methods here.
     */
    @Override
    public Observable<DataObject<CommonSwitchContent>> fetchSwitchContent(String contentType) {
        return BamenApiClient2.getInstance().getVowSwitch(contentType);
    }

    @Override
    public Flowable<DataObject<CommentLimitInfo>> fetchCommentLimit(Map<String, Object> params) {
        return BamenApiClient.getInstance().commentLimit(params);
    }

    @Override
    public Flowable<DataObject<Integer>> fetchCount(Map<String, Object> params) {
        return AccountApiClient.getInstance().checkUser(params);
    }

    /**
     * The four identifiers go to WelfareModule as strings in this order: appId, giftPoolId,
     * channelId, userCode. All four share a type, so the compiler would not catch them being
     * swapped.
     */
    @Override
    public Flowable<DataObject<CheckReceiveBean>> checkReceive(String appId, String giftPoolId, String channelId, String userCode) {
        return WelfareModule.getInstance().checkReceive(appId, giftPoolId, channelId, userCode);
    }

    @Override
    public Flowable<DataObject<PlusCheckBean>> checkPlus(Map<String, String> params) {
        return MemberCenterModule.getInstance().plusCheck(params);
    }

    /**
     * Shares BmCommonApiClient.getCommonSingleConfig with RebateRecordModel.fetchRebateConfig; the
     * name is the only argument sent.
     */
    @Override
    public Observable<DataObject<CommonSingleConfig>> fetchSingleConfig(String name) {
        return BmCommonApiClient.getInstance().getCommonSingleConfig(name);
    }

    @Override
    public Flowable<DataObject<PageSwitchBean>> fetchPageSwitch() {
        return BamenApiClient.getInstance().getMyMine();
    }
}
