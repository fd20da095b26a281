/*
 * Declares the roles for fetching invite information, a friends record and an inviting list.
 * Friends and inviting data come as RxJava Flowables over a string-to-object map, while invite
 * information is a Retrofit Call of an untyped DataObject taking no arguments.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.cashflow.FriendBean;
import com.torvenix.pellanix.data.cashflow.InvitingBean;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.Call;

/** 邀请好友 + 邀请列表 */
public interface FriendInviteContract {

    interface View2 {
        void showFriend(FriendBean info);
        void showInviting(InvitingBean info);
    }

    interface Presenter {
        void requestInviteInfo();
        void requestFriends(Map<String, Object> param);
        void requestInvitingList(Map<String, Object> param);
    }

    interface Api {
        Call<DataObject> fetchInviteInfo();                                 // 纯 Call
        Flowable<DataObject<FriendBean>> fetchFriends(Map<String, Object> map);
        Flowable<DataObject<InvitingBean>> fetchInvitingList(Map<String, Object> map);
    }

}
