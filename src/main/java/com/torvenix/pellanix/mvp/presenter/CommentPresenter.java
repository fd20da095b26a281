/*
 * Loads one page of comments for an app through CommentModel's Retrofit call and gives the view
 * the comment page inside the response. Before any view update, the body is offered to
 * BaseRxPresenter's handleErrorCode. Status 1 delivers data, and every other outcome delivers
 * null.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.torvenix.pellanix.data.model.appinfo.CommentInfo;
import com.torvenix.pellanix.mvp.contract.CommentListContract;
import com.torvenix.pellanix.mvp.model.CommentModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentPresenter extends BaseRxPresenter implements CommentListContract.Presenter {

    private CommentListContract.View2 view;
    private CommentListContract.Api model;

    public CommentPresenter(CommentListContract.View2 view) {
        this.view = view;
        this.model = new CommentModel();
    }

    @Override
    public void requestComments(long appId, int pageNum) {
        model.fetchComments(appId, pageNum).enqueue(new Callback<DataObject<CommentInfo>>() {
            @Override
            public void onResponse(Call<DataObject<CommentInfo>> call, Response<DataObject<CommentInfo>> response) {

                // When handleErrorCode returns true for the body's status and message, the
                // callback stops here and the view receives nothing at all.
                if (response.body() != null && handleErrorCode(response.body().getStatus(), response.body().getMsg())) {
                    return;
                }

                if (response.body() != null && response.body().getStatus() == 1) {

                    CommentInfo commentInfo = response.body().getContent();

                    if (view != null) {
                        // Assumes content is non-null whenever status is 1. Only the comment page
                        // inside it reaches the view, not the whole CommentInfo.
                        view.showComments(commentInfo.getCommentPage());
                    }
                } else {
                    if (view != null) {
                        view.showComments(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<DataObject<CommentInfo>> call, Throwable t) {

                if (view != null) {
                    view.showComments(null);
                }
            }
        });
    }
}
