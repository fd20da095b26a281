/*
 * Serves the user-center contract by forwarding each call to one of six clients or modules, chosen
 * per method, and returning their request objects untouched. Most methods return Flowables; only
 * the unread-count load returns a Retrofit Call that the caller must execute. The member-center
 * and user-point loads take a full URL and a string header map, while the others take an Object
 * parameter map, a user id, or nothing. There are no fields, so calls share no state and may run
 * in any order.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.ModuleUserAuthenBean;
import com.pellanix.basecommonlib.entity.MyMenuBean;
import com.torvenix.pellanix.data.model.appinfo.BamenPeas;
import com.torvenix.pellanix.data.model.messageCenter.UnReadMessageCountEntity;
import com.torvenix.pellanix.data.model.task.RedPointInfo;
import com.torvenix.pellanix.data.model.task.ShareInfoV2;
import com.torvenix.pellanix.http.AccountApiClient;
import com.torvenix.pellanix.http.BamenApiClient2;
import com.torvenix.pellanix.http.BamenCashFlowClient;
import com.torvenix.pellanix.http.BamenMessageClient;
import com.torvenix.pellanix.mvp.contract.UserCenterContract;
import com.torvenix.membercenter.bean.MemberCenterBean;
import com.torvenix.membercenter.http.MemberCenterModule;
import com.torvenix.welfare.bean.UserPointBean;
import com.torvenix.welfare.http.WelfareModule;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class MyCenterModel implements UserCenterContract.Model {

    @Override
    public Flowable<MyMenuBean> loadMenu(Map<String, Object> params) {
        // The menu response is a bare MyMenuBean, not wrapped in DataObject.
        return BamenApiClient2.getInstance().requestMyMenu(params);
    }

    @Override
    public Flowable<DataObject<BamenPeas>> loadBamenPeas() {
        return BamenCashFlowClient.getInstance().getUserExtendMore();
    }

    @Override
    public Flowable<DataObject<MemberCenterBean>> loadMemberCenter(String url,Map<String,String> heanerMap) {
        return MemberCenterModule.getInstance().getMemberCenter(url,heanerMap);
    }

    @Override
    public Flowable<DataObject> loadRewardInfo(Map<String, Object> params) {
        // Calls batchCollect with the given params; the reply is a DataObject with no declared
        // payload type.
        return BamenApiClient2.getInstance().batchCollect(params);
    }

    @Override
    public Call<UnReadMessageCountEntity> loadUnreadCount(long userId) {
        return BamenMessageClient.getInstance().getUnReadMessageCount(userId);
    }

    @Override
    public Flowable<DataObject<ShareInfoV2>> loadShareInfo(Map<String, Object> params) {
        return BamenApiClient2.getInstance().getShareInfo(params);
    }

    @Override
    public Flowable<DataObject<UserPointBean>> loadUserPoints(String url, Map<String, String> heanerMap) {
        // The heanerMap goes to getuserPoint with the url exactly as given; this model adds no
        // headers of its own.
        return WelfareModule.getInstance().getuserPoint(url,heanerMap);
    }

    //获取红点标记
    @Override
    public Flowable<DataObject<List<RedPointInfo>>> loadRedPoints(Map<String, Object> params) {
        return BamenApiClient2.getInstance().getRedPointList(params);
    }

    @Override
    public Flowable<DataObject> loadTaskInfo(Map<String, Object> params) {
        // Sends params to redPointCancel and, like loadRewardInfo, returns a DataObject with no
        // declared payload type.
        return BamenApiClient2.getInstance().redPointCancel(params);
    }

    @Override
    public Flowable<DataObject<ModuleUserAuthenBean>> loadModuleAuth(Map<String, Object> params) {
        return AccountApiClient.getInstance().moduleUserAuthentication(params);
    }
}
