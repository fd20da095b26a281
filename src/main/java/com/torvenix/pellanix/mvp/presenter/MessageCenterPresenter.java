/*
 * Drives the message center through four Retrofit calls on MessageCountModel: unread messages,
 * mark-read, delete and a menu count. Each response body is first offered to BaseRxPresenter's
 * handleErrorCode; if that returns true, nothing else happens. Otherwise a non-null body is
 * flagged successful and forwarded. A null body or a transport failure is replaced by a fresh
 * entity built with false. The first three methods report through the view. The count goes out on
 * the default EventBus instead, so any registered subscriber receives it.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.torvenix.pellanix.data.model.messageCenter.MessageMenuCountEntity;
import com.torvenix.pellanix.data.model.messageCenter.UnReadMessageReadEntity;
import com.torvenix.pellanix.mvp.contract.MessageCountContract;
import com.torvenix.pellanix.mvp.model.MessageCountModel;

import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 消息Presenter
 */
public class MessageCenterPresenter extends BaseRxPresenter implements MessageCountContract.Presenter {

    /**
     * Created in the constructor and shared by all four requests.
     */
    private MessageCountContract.Api model;
    /**
     * May be null; every view call checks it.
     */
    private MessageCountContract.View2 view;


    public MessageCenterPresenter(MessageCountContract.View2 view) {
        this.view = view;
        model = new MessageCountModel();
    }

    @Override
    public void requestUnreadMessages(long userId, final int pageNum, String actionName) {
        // The result is reported through showMarkRead, the same view method requestMarkRead uses.
        // pageNum and actionName only reach the model.
        model.fetchUnreadMessages(userId, pageNum, actionName).enqueue(new Callback<UnReadMessageReadEntity>() {
            @Override
            public void onResponse(Call<UnReadMessageReadEntity> call, Response<UnReadMessageReadEntity> response) {
                UnReadMessageReadEntity unReadMessageReadEntity = response.body();
                // A true result from handleErrorCode ends the callback, and the view is not told
                // anything.
                if (unReadMessageReadEntity != null && handleErrorCode(unReadMessageReadEntity.getStatus(), unReadMessageReadEntity.getMsg())) {
                    return;
                }

                if (unReadMessageReadEntity != null) {
                    // A body is flagged successful once handleErrorCode lets it through; its
                    // status is not checked again here.
                    unReadMessageReadEntity.setRequestSuccess(true);
                    if (view != null) {
                        view.showMarkRead(unReadMessageReadEntity);
                    }
                } else {
                    // A null body, such as after an HTTP error status, is reported the same way as
                    // a transport failure.
                    UnReadMessageReadEntity unReadMessageRead = new UnReadMessageReadEntity(false);
                    if (view != null) {
                        view.showMarkRead(unReadMessageRead);
                    }
                }
            }

            @Override
            public void onFailure(Call<UnReadMessageReadEntity> call, Throwable t) {
                UnReadMessageReadEntity unReadMessageRead = new UnReadMessageReadEntity(false);
                if (view != null) {
                    view.showMarkRead(unReadMessageRead);
                }
            }
        });
    }

    @Override
    public void requestMarkRead(long userId, long messageId) {
        // Same success, null-body and failure handling as requestUnreadMessages, reported through
        // showMarkRead.
        model.markMessageRead(userId, messageId).enqueue(new Callback<UnReadMessageReadEntity>() {
            @Override
            public void onResponse(Call<UnReadMessageReadEntity> call, Response<UnReadMessageReadEntity> response) {
                UnReadMessageReadEntity unReadMessageReadEntity = response.body();
                if (unReadMessageReadEntity != null && handleErrorCode(unReadMessageReadEntity.getStatus(), unReadMessageReadEntity.getMsg())) {
                    return;
                }

                if (unReadMessageReadEntity != null) {
                    unReadMessageReadEntity.setRequestSuccess(true);

                    if (view != null) {
                        view.showMarkRead(unReadMessageReadEntity);
                    }
                } else {
                    UnReadMessageReadEntity unReadMessageRead = new UnReadMessageReadEntity(false);
                    if (view != null) {
                        view.showMarkRead(unReadMessageRead);
                    }
                }

            }

            @Override
            public void onFailure(Call<UnReadMessageReadEntity> call, Throwable t) {
                UnReadMessageReadEntity unReadMessageRead = new UnReadMessageReadEntity(false);
                if (view != null) {
                    view.showMarkRead(unReadMessageRead);
                }
            }
        });
    }

    @Override
    public void requestMessageCount(long userId) {
        // No view is involved. The entity is posted to EventBus.getDefault(), and every subscriber
        // registered for MessageMenuCountEntity receives it.
        model.fetchMessageCount(userId).enqueue(new Callback<MessageMenuCountEntity>() {
            @Override
            public void onResponse(Call<MessageMenuCountEntity> call, Response<MessageMenuCountEntity> response) {
                MessageMenuCountEntity messageMenuCountEntity = response.body();
                if (messageMenuCountEntity != null && handleErrorCode(messageMenuCountEntity.getStatus(), messageMenuCountEntity.getMsg())) {
                    return;
                }

                if (messageMenuCountEntity != null) {
                    // Posting happens for success, null body and failure alike. Listeners must
                    // check the result flag to tell real counts from the placeholder built with
                    // false.
                    messageMenuCountEntity.setResultSucc(true);
                    EventBus.getDefault().post(messageMenuCountEntity);
                } else {
                    MessageMenuCountEntity messageMenuCount = new MessageMenuCountEntity(false);
                    EventBus.getDefault().post(messageMenuCount);
                }
            }

            @Override
            public void onFailure(Call<MessageMenuCountEntity> call, Throwable t) {
                MessageMenuCountEntity messageMenuCount = new MessageMenuCountEntity(false);
                EventBus.getDefault().post(messageMenuCount);
            }
        });
    }

    @Override
    public void requestDelete(long userId, long messageId) {
        // Same handling pattern as the other view calls, but results go to showDelete.
        model.deleteMessage(userId, messageId).enqueue(new Callback<UnReadMessageReadEntity>() {
            @Override
            public void onResponse(Call<UnReadMessageReadEntity> call, Response<UnReadMessageReadEntity> response) {
                UnReadMessageReadEntity unReadMessageReadEntity = response.body();
                if (unReadMessageReadEntity != null && handleErrorCode(unReadMessageReadEntity.getStatus(), unReadMessageReadEntity.getMsg())) {
                    return;
                }

                if (unReadMessageReadEntity != null) {
                    unReadMessageReadEntity.setRequestSuccess(true);
                    if (view != null) {
                        view.showDelete(unReadMessageReadEntity);
                    }
                } else {
                    UnReadMessageReadEntity unReadMessageRead = new UnReadMessageReadEntity(false);
                    if (view != null) {
                        view.showDelete(unReadMessageRead);
                    }
                }

            }

            @Override
            public void onFailure(Call<UnReadMessageReadEntity> call, Throwable t) {
                UnReadMessageReadEntity unReadMessageRead = new UnReadMessageReadEntity(false);
                if (view != null) {
                    view.showDelete(unReadMessageRead);
                }
            }
        });
    }
}
