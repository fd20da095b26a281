/*
 * Handles message-center calls across two clients. The unread list comes from BamenApiClient,
 * while read-marking, deletion and menu counts go to BamenMessageClient. Each returns a retrofit2
 * Call that runs only when the caller executes or enqueues it, and a Call can run only once.
 */
package com.torvenix.pellanix.mvp.model;

import com.torvenix.pellanix.data.model.messageCenter.MessageMenuCountEntity;
import com.torvenix.pellanix.data.model.messageCenter.UnReadMessageReadEntity;
import com.torvenix.pellanix.http.BamenApiClient;
import com.torvenix.pellanix.http.BamenMessageClient;
import com.torvenix.pellanix.mvp.contract.MessageCountContract;

import retrofit2.Call;

public class MessageCountModel implements MessageCountContract.Api {
    @Override
    public Call<UnReadMessageReadEntity> fetchUnreadMessages(long pageNo, int pageSize, String platformId) {
        return BamenApiClient.getInstance().getUnReadMessageRead(pageNo, pageSize, platformId);
    }

    /**
     * markMessageRead and deleteMessage take the same (id, userId) pair and both resolve to
     * UnReadMessageReadEntity.
     */
    @Override
    public Call<UnReadMessageReadEntity> markMessageRead(long id, long userId) {
        return BamenMessageClient.getInstance().setAllIsRead(id, userId);
    }

    @Override
    public Call<MessageMenuCountEntity> fetchMessageCount(long userId) {
        return BamenMessageClient.getInstance().getMenuMsgCount(userId);
    }

    @Override
    public Call<UnReadMessageReadEntity> deleteMessage(long id, long userId) {
        return BamenMessageClient.getInstance().deleteAllRead(id, userId);
    }
}
