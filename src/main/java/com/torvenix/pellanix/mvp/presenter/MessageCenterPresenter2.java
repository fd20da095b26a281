/*
 * Loads and updates message-center data through MessageCenterModelImpl, queuing each request with
 * Retrofit. Message pages go back through the MessageCenterCallback in view. Menu counts and
 * update results are instead posted on the default EventBus, so only registered subscribers
 * receive them, not the view. Every reply first passes handleErrorCode from BaseRxPresenter. When
 * that returns true, the callback ends and nothing is delivered or posted.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.torvenix.pellanix.data.model.messageCenter.BmMessagePageEntity;
import com.torvenix.pellanix.data.model.messageCenter.MessageMenuCountEntity;
import com.torvenix.pellanix.data.model.messageCenter.UpdateEntity;
import com.torvenix.pellanix.mvp.contract.MessageCenterContract;
import com.torvenix.pellanix.mvp.model.MessageCenterModelImpl;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 消息Presenter类
 */
public class MessageCenterPresenter2 extends BaseRxPresenter implements MessageCenterContract.MessageCenterView {
    /**
     * Used only by showMessagePage; count and update results bypass it.
     */
    private MessageCenterContract.MessageCenterCallback view;
    private MessageCenterContract.MessageCenterApi model;

    public MessageCenterPresenter2(MessageCenterContract.MessageCenterCallback view) {
        this.view = view;
        this.model = new MessageCenterModelImpl();
    }

    /**
     * messageType is not sent to the model. It is written into the returned page so that the view
     * receives the requested type along with the data.
     */
    @Override
    public void showMessagePage(long uid, final int messageType, int page) {
        model.requestMessagePage(uid, messageType, page).enqueue(new Callback<BmMessagePageEntity>() {
            @Override
            public void onResponse(Call<BmMessagePageEntity> call, Response<BmMessagePageEntity> response) {
                BmMessagePageEntity entity = response.body();
                if (entity != null && handleErrorCode(entity.getStatus(), entity.getMsg())) {
                    return;
                }
                // Any body that gets past handleErrorCode is treated as a page, with no separate
                // status check. Null stands for no body or a failed request.
                if (entity != null) {
                    entity.setMessageType(messageType);
                    if (view != null) {
                        view.onMessagePageLoaded(entity);
                    }
                } else {
                    if (view != null) {
                        view.onMessagePageLoaded(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<BmMessagePageEntity> call, Throwable t) {
                if (view != null) {
                    view.onMessagePageLoaded(null);
                }
            }
        });
    }

    /**
     * The result is posted as a non-sticky MessageMenuCountEntity, so only subscribers registered
     * at the moment of posting receive it.
     */
    @Override
    public void showMessageMenuCount(long uid) {
        model.requestMessageMenuCount(uid).enqueue(new Callback<MessageMenuCountEntity>() {
            @Override
            public void onResponse(Call<MessageMenuCountEntity> call, Response<MessageMenuCountEntity> response) {
                MessageMenuCountEntity entity = response.body();
                if (entity != null && handleErrorCode(entity.getStatus(), entity.getMsg())) {
                    return;
                }
                if (entity != null) {
                    // setResultSucc(true) marks a real count, as opposed to the placeholder built
                    // with false on the failure paths.
                    entity.setResultSucc(true);
                    EventBus.getDefault().post(entity);
                } else {
                    MessageMenuCountEntity entity1 = new MessageMenuCountEntity(false);
                    EventBus.getDefault().post(entity1);
                }
            }

            @Override
            public void onFailure(Call<MessageMenuCountEntity> call, Throwable t) {
                MessageMenuCountEntity entity = new MessageMenuCountEntity(false);
                EventBus.getDefault().post(entity);
            }
        });
    }

    /**
     * The result is posted with messageType set on every path, including both failure
     * placeholders. This lets subscribers match each outcome to its message type.
     */
    @Override
    public void showUpdate(long uid, long id, final int messageType) {
        model.requestUpdate(uid, id).enqueue(new Callback<UpdateEntity>() {
            @Override
            public void onResponse(Call<UpdateEntity> call, Response<UpdateEntity> response) {
                UpdateEntity entity = response.body();
                if (entity != null && handleErrorCode(entity.getStatus(), entity.getMsg())) {
                    return;
                }
                // Success again means only a non-null body after handleErrorCode.
                // setReqResult(true) separates it from the UpdateEntity(false) placeholders.
                if (entity != null) {
                    entity.setReqResult(true);
                    entity.setMessageType(messageType);
                    EventBus.getDefault().post(entity);
                } else {
                    UpdateEntity entity1 = new UpdateEntity(false);
                    entity1.setMessageType(messageType);
                    EventBus.getDefault().post(entity1);
                }
            }

            @Override
            public void onFailure(Call<UpdateEntity> call, Throwable t) {
                UpdateEntity entity = new UpdateEntity(false);
                entity.setMessageType(messageType);
                EventBus.getDefault().post(entity);
            }
        });
    }
}
