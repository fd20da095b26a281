/*
 * Declares the roles for counting messages, listing unread ones, marking one read and deleting
 * one, all keyed by a long user ID. Each Api method is a Retrofit Call returning its entity
 * directly, without a DataObject wrapper.
 */
package com.torvenix.pellanix.mvp.contract;

import com.torvenix.pellanix.data.model.messageCenter.MessageMenuCountEntity;
import com.torvenix.pellanix.data.model.messageCenter.UnReadMessageReadEntity;

import retrofit2.Call;

/** 消息数量 + 消息列表 + 标记已读 + 删除 */
public interface MessageCountContract {

    interface View2 {
        void showMarkRead(UnReadMessageReadEntity info);
        void showDelete(UnReadMessageReadEntity info);
    }

    interface Presenter {
        void requestMessageCount(long userId);
        void requestUnreadMessages(long userId, int dataType, String messageType);
        void requestMarkRead(long userId, long messageId);
        void requestDelete(long userId, long messageId);
    }

    interface Api {
        /**
         * Delete and mark-read both report through UnReadMessageReadEntity, the same type that
         * fetchUnreadMessages returns.
         */
        Call<UnReadMessageReadEntity> deleteMessage(long userId, long messageId);
        Call<UnReadMessageReadEntity> markMessageRead(long userId, long messageId);
        Call<MessageMenuCountEntity> fetchMessageCount(long userId);
        Call<UnReadMessageReadEntity> fetchUnreadMessages(long userId, int type, String messageType);
    }

}
