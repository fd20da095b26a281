/*
 * Fetches notices and unread message counts for a user through NoticeModel, using Retrofit
 * callbacks. Notices go straight to the view, with null standing for a missing body or a failed
 * call. Counts are posted on the default EventBus so any subscriber can read them, and each posted
 * entity is flagged as successful or not. In both requests, a reply that handleErrorCode reports
 * on leads to nothing further.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.torvenix.pellanix.data.model.messageCenter.MessageMenuCountEntity;
import com.torvenix.pellanix.data.model.messageCenter.NoticePageEntity;
import com.torvenix.pellanix.mvp.contract.NoticeContract;
import com.torvenix.pellanix.mvp.model.NoticeModel;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessagePresenter extends BaseRxPresenter implements NoticeContract.Presenter {

    /**
     * Model Api
     */
    private NoticeContract.Api model;
    /**
     * View 层接口
     */
    private NoticeContract.View2 view;

    /**
     * 构造函数,为 View 和 Model 层接口赋值
     */
    public MessagePresenter(NoticeContract.View2 view) {
        this.view = view;
        this.model = new NoticeModel();
    }

    /**
     * 请求公告数据
     */
    @Override
    public void requestNotices(long userId, int type) {
        model.fetchNotices(userId, type).enqueue(new Callback<NoticePageEntity>() {

            @Override
            public void onResponse(Call<NoticePageEntity> call, Response<NoticePageEntity> response) {

                NoticePageEntity noticePageEntity = response.body();
                // When handleErrorCode returns true the view is not called at all, unlike a null
                // body or a network failure, which both show null.
                if(noticePageEntity!=null&&handleErrorCode(noticePageEntity.getStatus(),noticePageEntity.getMsg())){
                    return;
                }
                if (noticePageEntity!=null){
                    if (view!=null){
                        view.showNotices(noticePageEntity);
                    }

                }else{
                    if (view!=null){
                        view.showNotices(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<NoticePageEntity> call, Throwable t) {
                if (view!=null){
                    view.showNotices(null);
                }
            }
        });
    }

    /**
     * 请求消息数量提醒
     */
    @Override
    public void requestMessageCount(long userId) {
        model.fetchMessageCount(userId).enqueue(new Callback<MessageMenuCountEntity>() {
            @Override
            public void onResponse(Call<MessageMenuCountEntity> call, Response<MessageMenuCountEntity> response) {
                MessageMenuCountEntity messageCountEntity = response.body();
                // As with notices, a reply handled by handleErrorCode posts no event, so
                // subscribers then receive neither a success nor a failure entity.
                if(messageCountEntity!=null&&handleErrorCode(messageCountEntity.getStatus(),messageCountEntity.getMsg())){
                    return;
                }
                if (messageCountEntity!=null){

                    // The server entity is posted after setResultSucc(true). Subscribers tell it
                    // apart from the failure case by this flag, since a missing body or failed
                    // call posts a new entity built with false.
                    messageCountEntity.setResultSucc(true);
                    EventBus.getDefault().post(messageCountEntity);
                } else {
                    MessageMenuCountEntity messageCount = new MessageMenuCountEntity(false);
                    EventBus.getDefault().post(messageCount);
                }
            }

            @Override
            public void onFailure(Call<MessageMenuCountEntity> call, Throwable t) {
                MessageMenuCountEntity messageCount = new MessageMenuCountEntity(false);
                EventBus.getDefault().post(messageCount);
            }
        });
    }
}
