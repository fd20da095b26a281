/*
 * Routes invite requests to two clients. The two Flowable queries with a params map go to
 * BamenApiClient2, while fetchInviteInfo returns a retrofit2 Call from BamenApiClient.statistics.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.cashflow.FriendBean;
import com.torvenix.pellanix.data.cashflow.InvitingBean;
import com.torvenix.pellanix.http.BamenApiClient;
import com.torvenix.pellanix.http.BamenApiClient2;
import com.torvenix.pellanix.mvp.contract.FriendInviteContract;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.Call;

public class InviteModel implements FriendInviteContract.Api {
    @Override
    public Flowable<DataObject<FriendBean>> fetchFriends(Map<String, Object> params) {
        return BamenApiClient2.getInstance().getInvitingInfo(params);
    }

    @Override
    public Flowable<DataObject<InvitingBean>> fetchInvitingList(Map<String, Object> params) {
        return BamenApiClient2.getInstance().getInvitingShare(params);
    }

    /**
     * Takes no arguments, so the request carries no caller-supplied values, and the raw DataObject
     * type leaves the payload type unchecked.
     */
    @Override
    public Call<DataObject> fetchInviteInfo() {
        return BamenApiClient.getInstance().statistics();
    }
}
