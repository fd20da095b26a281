/*
 * Declares the view, model and presenter interfaces for the user center: points, menus, unread
 * counts, rewards, share info, member center, module authorization, task info and red points.
 * Every model loader except loadUnreadCount, which is a Retrofit Call, returns a Flowable. The
 * view has a show callback for each kind of data, plus resetState and showEmpty for other states.
 */
package com.torvenix.pellanix.mvp.contract;

import android.content.Context;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.ModuleUserAuthenBean;
import com.pellanix.basecommonlib.entity.MyMenuBean;
import com.torvenix.pellanix.data.model.appinfo.BamenPeas;
import com.torvenix.pellanix.data.model.messageCenter.UnReadMessageCountEntity;
import com.torvenix.pellanix.data.model.task.RedPointInfo;
import com.torvenix.pellanix.data.model.task.ShareInfoV2;
import com.torvenix.membercenter.bean.MemberCenterBean;
import com.torvenix.welfare.bean.UserPointBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

public interface UserCenterContract {

    interface View2 {
        void resetState();
        void showBamenPeas(BamenPeas result);
        /**
         * Takes a DataObject with no type argument, the form that loadRewardInfo and loadTaskInfo
         * emit.
         */
        void showResult(DataObject dataObject);
        void showMenu(List<MyMenuBean.ContentBean> result);
        void showMemberCenter(MemberCenterBean result);
        /**
         * Receives a separate String param along with the authorization result.
         */
        void showModuleAuth(ModuleUserAuthenBean result, String param);
        void showShareInfo(ShareInfoV2 result);
        void showUnreadCount(UnReadMessageCountEntity result);
        void showUserPoints(UserPointBean result);
        void showEmpty();
        void showRedPoints(List<RedPointInfo> result);
    }

    interface Model {
        /**
         * Takes the user ID as its own argument beside a string-valued map, as loadMemberCenter
         * does, while Presenter.requestMemberCenter takes only the map.
         */
        Flowable<DataObject<UserPointBean>> loadUserPoints(String uid, Map<String, String> params);
        Flowable<MyMenuBean> loadMenu(Map<String, Object> params);
        Flowable<DataObject<BamenPeas>> loadBamenPeas();
        Call<UnReadMessageCountEntity> loadUnreadCount(long userId);
        Flowable<DataObject> loadRewardInfo(Map<String, Object> params);
        Flowable<DataObject<ShareInfoV2>> loadShareInfo(Map<String, Object> params);
        Flowable<DataObject<MemberCenterBean>> loadMemberCenter(String uid, Map<String, String> params);
        Flowable<DataObject<ModuleUserAuthenBean>> loadModuleAuth(Map<String, Object> params);
        Flowable<DataObject> loadTaskInfo(Map<String, Object> params);
        Flowable<DataObject<List<RedPointInfo>>> loadRedPoints(Map<String, Object> params);
    }

    interface Presenter {
        void requestBamenPeas();
        void requestUserCenter(Context context);
        /**
         * Takes a String flag with the Context, unlike the map-based request methods.
         */
        void launchAction(Context context, String flag);
        void requestMenu(Map<String, Object> params);
        void requestUserPoints(String uid, Map<String, String> params);
        void requestUnreadCount(long userId);
        void requestRewardInfo(Map<String, Object> params);
        void requestShareInfo(Map<String, Object> params);
        void requestMemberCenter(Map<String, String> params);
        void requestTaskInfo(Map<String, Object> params);
    }
}
