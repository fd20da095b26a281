/*
 * Wraps BamenMessageClient for the message center: a paged message list, per-menu message counts,
 * and marking one message read. Each is returned as an unexecuted Retrofit Call of a bare entity
 * with no DataObject wrapper.
 */
package com.torvenix.pellanix.mvp.model;

import com.torvenix.pellanix.data.model.messageCenter.BmMessagePageEntity;
import com.torvenix.pellanix.data.model.messageCenter.MessageMenuCountEntity;
import com.torvenix.pellanix.data.model.messageCenter.UpdateEntity;
import com.torvenix.pellanix.http.BamenMessageClient;
import com.torvenix.pellanix.mvp.contract.MessageCenterContract;

import retrofit2.Call;

public class MessageCenterModelImpl implements MessageCenterContract.MessageCenterApi {
    @Override
    public Call<BmMessagePageEntity> requestMessagePage(long userId, int pageNo, int pageSize) {
        return BamenMessageClient.getInstance().getMessageList(userId, pageNo, pageSize);
    }

    @Override
    public Call<MessageMenuCountEntity> requestMessageMenuCount(long userId) {
        return BamenMessageClient.getInstance().getMenuMsgCount(userId);
    }

    /**
     * messageId comes before userId, matching setMessageIsRead's argument order.
     */
    @Override
    public Call<UpdateEntity> requestUpdate(long messageId, long userId) {
        return BamenMessageClient.getInstance().setMessageIsRead(messageId, userId);
    }
}
