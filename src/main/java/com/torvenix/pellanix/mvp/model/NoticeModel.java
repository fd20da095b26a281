/*
 * Fetches paged push notices from BamenApiClient and the menu message count from
 * BamenMessageClient, both as unexecuted retrofit2 Calls.
 */
package com.torvenix.pellanix.mvp.model;

import com.torvenix.pellanix.data.model.messageCenter.MessageMenuCountEntity;
import com.torvenix.pellanix.data.model.messageCenter.NoticePageEntity;
import com.torvenix.pellanix.http.BamenApiClient;
import com.torvenix.pellanix.http.BamenMessageClient;
import com.torvenix.pellanix.mvp.contract.NoticeContract;

import retrofit2.Call;

public class NoticeModel implements NoticeContract.Api {
    @Override
    public Call<NoticePageEntity> fetchNotices(long pageNo, int pageSize) {
        return BamenApiClient.getInstance().getPushMessageList(pageNo, pageSize);
    }

    /**
     * Makes the same getMenuMsgCount call as MessageCountModel.fetchMessageCount, keyed only by
     * userId.
     */
    @Override
    public Call<MessageMenuCountEntity> fetchMessageCount(long userId) {
        return BamenMessageClient.getInstance().getMenuMsgCount(userId);
    }
}
