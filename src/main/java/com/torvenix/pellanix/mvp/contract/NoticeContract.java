/*
 * Declares the roles for loading a paged notice list and the message count for a long user ID.
 * Both Api methods are Retrofit Calls returning entities without a DataObject wrapper, and
 * fetchMessageCount has the same signature as in MessageCountContract.
 */
package com.torvenix.pellanix.mvp.contract;

import com.torvenix.pellanix.data.model.messageCenter.MessageMenuCountEntity;
import com.torvenix.pellanix.data.model.messageCenter.NoticePageEntity;

import retrofit2.Call;

/** 消息通知 */
public interface NoticeContract {

    interface View2 {
        void showNotices(NoticePageEntity info);
    }

    interface Presenter {
        void requestMessageCount(long userId);
        void requestNotices(long userId, int page);
    }

    interface Api {
        Call<MessageMenuCountEntity> fetchMessageCount(long userId);
        Call<NoticePageEntity> fetchNotices(long userId, int page);
    }

}
