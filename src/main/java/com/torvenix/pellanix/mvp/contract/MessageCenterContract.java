/*
 * Declares the message-center contract. All three requests are Retrofit Calls keyed by a long user
 * id, and each returns its own entity type with no DataObject around it. The View mirrors them,
 * and the Callback receives a loaded message page.
 */
package com.torvenix.pellanix.mvp.contract;

import com.torvenix.pellanix.data.model.messageCenter.BmMessagePageEntity;
import com.torvenix.pellanix.data.model.messageCenter.MessageMenuCountEntity;
import com.torvenix.pellanix.data.model.messageCenter.UpdateEntity;

import retrofit2.Call;

public interface MessageCenterContract {

    interface MessageCenterApi {
        //获取消息菜单数量
        Call<MessageMenuCountEntity> requestMessageMenuCount(long userId);

        //消息列表分页
        Call<BmMessagePageEntity> requestMessagePage(long userId, int page, int type);

        //消息更新
        Call<UpdateEntity> requestUpdate(long userId, long type);
    }

    interface MessageCenterView {
        //获取消息菜单数量
        void showMessageMenuCount(long userId);

        //消息列表分页
        void showMessagePage(long userId, int page, int type);

        //消息更新
        void showUpdate(long userId, long type, int pages);
    }

    interface MessageCenterCallback {
        void onMessagePageLoaded(BmMessagePageEntity page);
    }
}
