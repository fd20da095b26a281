/*
 * Sends comment like requests and comment list requests through CommentModelImpl as Retrofit calls
 * queued with enqueue. Like results do not go to the view. They are posted on the default EventBus
 * as CommentContent, carrying the caller's position and where values and a like count one above
 * the caller's. Comment lists go to the CommentCallback view. handleErrorCode from BaseRxPresenter
 * may end either response before any result is sent.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.download.CommentContent;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.torvenix.pellanix.data.model.appinfo.CommentInfo;
import com.torvenix.pellanix.mvp.contract.CommentContract;
import com.torvenix.pellanix.mvp.model.CommentModelImpl;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 评论点赞与评论列表请求
 */
public class CommentPresenter2 extends BaseRxPresenter implements CommentContract.CommentView{

    private CommentContract.CommentCallback view;

    private CommentContract.CommentApi model;

    public CommentPresenter2(CommentContract.CommentCallback view) {
        this.view = view;
        this.model = new CommentModelImpl();
    }

    @Override
    public void showCommentContent(int commentType, final long commentId, final int position, final int where, final int PraiseNum) {
        model.requestCommentContent(commentType, commentId).enqueue(new Callback<DataObject<CommentContent>>() {
            @Override
            public void onResponse(Call<DataObject<CommentContent>> call, Response<DataObject<CommentContent>> response) {
                if (response.body() != null && handleErrorCode(response.body().getStatus(), response.body().getMsg())) {
                    return;
                }
                if (response.body() != null && response.body().getContent() != null) {
                    CommentContent commentContent = response.body().getContent();
                    commentContent.setPosition(position);
                    commentContent.setReqResult(true);
                    // The count is the caller's value plus one, not a server figure: PraiseNum 4
                    // posts 5.
                    commentContent.setPraiseNum(PraiseNum + 1);
                    commentContent.setWhere(where);
                    // The event goes to EventBus subscribers, not to view, so it is posted even
                    // when view is null.
                    EventBus.getDefault().post(commentContent);
                } else {
                    // The failure event is built only from false; position, where and the like
                    // count are not set on it.
                    EventBus.getDefault().post(new CommentContent(false));
                }
            }

            @Override
            public void onFailure(Call<DataObject<CommentContent>> call, Throwable t) {
                EventBus.getDefault().post(new CommentContent(false));
            }
        });
    }

    @Override
    public void showComments(int appId, int page, int size, int where, final long commentId) {
        // commentId is sent to the model along with appId, page, size and where.
        model.requestComments(appId, page, size, where, commentId).enqueue(new Callback<DataObject<CommentInfo>>() {
            @Override
            public void onResponse(Call<DataObject<CommentInfo>> call, Response<DataObject<CommentInfo>> response) {
                // A null body, like a null content, reports a failed CommentInfo.
                if (response.body() != null && handleErrorCode(response.body().getStatus(), response.body().getMsg())) {
                    return;
                }
                // Unlike the like request, this also requires status 1; any other status reports a
                // failed CommentInfo.
                if(response.body() != null && response.body().getContent() != null && response.body().getStatus()==1){
                    CommentInfo info = response.body().getContent();
                    info.setReqResult(true);
                    if(view != null) {
                        view.onCommentLoaded(info);
                    }
                } else {
                    if(view != null) {
                        view.onCommentLoaded(new CommentInfo(false));
                    }
                }

            }

            @Override
            public void onFailure(Call<DataObject<CommentInfo>> call, Throwable t) {
                if (view != null) {
                    view.onCommentLoaded(new CommentInfo(false));
                }
            }
        });
    }
}
