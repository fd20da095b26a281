/*
 * Connects the comment screens to CommentModel2 by turning each model reply into either a view
 * callback or an EventBus event. Reply info and both reply submissions post results on EventBus.
 * The reply list and comment content go to the view. All five of these use Retrofit enqueue
 * callbacks and first pass a non-null body's status and message to the inherited handleErrorCode,
 * stopping when it returns true. Comment detail and app info use RxJava instead: they subscribe on
 * the io scheduler, observe on the Android main thread, and give the view null for any failure
 * rather than an object flagged false.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;

import com.pellanix.basecommonlib.download.CommentContent;
import com.pellanix.basecommonlib.download.ReplyCommentInfo;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.retry.RetryWithDelay;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.model.appinfo.ReplyComments;
import com.torvenix.pellanix.data.model.messageCenter.BmMessageEntity;
import com.torvenix.pellanix.mvp.contract.CommentContract2;
import com.torvenix.pellanix.mvp.model.CommentModel2;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentPresenter3 extends BaseRxPresenter implements CommentContract2.Presenter {

    /**
     * Created once in the constructor and never replaced, so every request goes through the same
     * CommentModel2 instance.
     */
    private CommentContract2.Model model;
    /**
     * Can be null; each view callback below checks it, while the EventBus paths never touch it.
     */
    private CommentContract2.View2 view;


    public CommentPresenter3(CommentContract2.View2 view) {

        this.view = view;
        model = new CommentModel2();

    }


    /**
     * Loads reply info for commentId and reports it through EventBus, not the view. A status 0
     * reply shows its message as a toast but still carries on. If the content is then null the
     * callback returns without posting anything, so subscribers get no event in that case.
     * Otherwise the content gets the caller's position, isPraise 1 and reqResult true before it is
     * posted.
     */
    @Override
    public void requestReplyInfo(Context context,int commentId, long tag, int position) {

        model.loadReplyInfo(context,commentId, tag).enqueue(new Callback<DataObject<ReplyCommentInfo>>() {
            @Override
            public void onResponse(Call<DataObject<ReplyCommentInfo>> call, Response<DataObject<ReplyCommentInfo>> response) {
                // When handleErrorCode takes the status, nothing else runs here, so no success or
                // failure event is posted for this call.
                if (response.body() != null && handleErrorCode(response.body().getStatus(),response.body().getMsg())) {
                    return;
                }
                if (response.body() != null) {
                    DataObject<ReplyCommentInfo> replyCommentInfoDataObject = response.body();
                    if(replyCommentInfoDataObject.getStatus() == 0){
                        ToastUtils.show(context,replyCommentInfoDataObject.getMsg());
                    }

                    if(response.body().getContent()==null){
                        return;
                    }

                    ReplyCommentInfo replyCommentInfo = replyCommentInfoDataObject.getContent();

                    // The caller's position is copied onto the result so a subscriber receives the
                    // same index that was passed in.
                    replyCommentInfo.setPosition(position);
                    replyCommentInfo.setIsPraise(1);

                    replyCommentInfo.setReqResult(true);
                    EventBus.getDefault().post(replyCommentInfo);
                } else {
                    // Retrofit leaves the body null for unsuccessful HTTP responses; that case
                    // posts ReplyCommentInfo(false) so subscribers see a failed request.
                    EventBus.getDefault().post(new ReplyCommentInfo(false));
                }
            }

            @Override
            public void onFailure(Call<DataObject<ReplyCommentInfo>> call, Throwable t) {
                // Transport or conversion failures post the same false-flagged event as a null
                // body.
                EventBus.getDefault().post(new ReplyCommentInfo(false));
            }
        });
    }

    /**
     * Submits a short reply, with optional photo paths, and posts the whole DataObject rather than
     * its content, marked reqResult true. Only handleErrorCode screens the status, so other
     * non-success statuses still reach subscribers and they must read getStatus themselves. A null
     * body or a failure posts new DataObject<>(false).
     */
    @Override
    public void requestSubmitReplyShort(int replyType, int aimType, int commentId, String content, long appId, String[] mCurrentPhotoPath) {

        model.submitReplyShort(replyType, aimType, commentId, content, appId, mCurrentPhotoPath).enqueue(new Callback<DataObject<ReplyCommentInfo>>() {
            @Override
            public void onResponse(Call<DataObject<ReplyCommentInfo>> call, Response<DataObject<ReplyCommentInfo>> response) {
                if (response.body() != null && handleErrorCode(response.body().getStatus(),response.body().getMsg())) {
                    return;
                }
                if (response.body() != null) {
                    DataObject<ReplyCommentInfo> replyData = response.body();
                    replyData.setReqResult(true);
                    EventBus.getDefault().post(replyData);
                } else {
                    EventBus.getDefault().post(new DataObject<>(false));
                }
            }

            @Override
            public void onFailure(Call<DataObject<ReplyCommentInfo>> call, Throwable t) {
                EventBus.getDefault().post(new DataObject<>(false));
            }
        });
    }

    /**
     * Follows the same flow as requestSubmitReplyShort, with nickName and chapterId also passed to
     * the model. Both methods post DataObject events, and EventBus dispatches by runtime class
     * with generics erased. A subscriber therefore cannot tell which submission produced an event
     * from its type alone.
     */
    @Override
    public void requestSubmitReply(int type, int aimType, int commentId, String content, long appId, String nickName, int chapterId, String[] mCurrentPhotoPath) {
        model.submitReply(type, aimType, commentId, content, appId, nickName,chapterId, mCurrentPhotoPath).enqueue(new Callback<DataObject<ReplyCommentInfo>>() {
            @Override
            public void onResponse(Call<DataObject<ReplyCommentInfo>> call, Response<DataObject<ReplyCommentInfo>> response) {
                if (response.body() != null && handleErrorCode(response.body().getStatus(),response.body().getMsg())) {
                    return;
                }
                if (response.body() != null) {
                    DataObject<ReplyCommentInfo> replyData = response.body();
                    replyData.setReqResult(true);
                    EventBus.getDefault().post(replyData);
                } else {
                    EventBus.getDefault().post(new DataObject<>(false));
                }
            }

            @Override
            public void onFailure(Call<DataObject<ReplyCommentInfo>> call, Throwable t) {
                EventBus.getDefault().post(new DataObject<>(false));
            }
        });
    }


    /**
     * Requests replies for bbsCommentId starting at startNum and hands them straight to the view.
     * ReplyComments is itself the response body, so its own status and msg feed handleErrorCode.
     * Apart from that handled case, the view always receives an object, with reqResult true on
     * success and the false-flagged constructor otherwise.
     */
    @Override
    public void requestReplies(int type, int startNum, long bbsCommentId) {

        model.loadReplies(type, startNum, bbsCommentId).enqueue(new Callback<ReplyComments>() {
            @Override
            public void onResponse(Call<ReplyComments> call, Response<ReplyComments> response) {
                if (response.body() != null && handleErrorCode(response.body().getStatus(),response.body().getMsg())) {
                    return;
                }
                if (response.body() != null) {
                    ReplyComments replyComments = response.body();
                    replyComments.setReqResult(true);
                    if (view != null) {
                        view.showReplies(replyComments);
                    }
                } else {
                    if (view != null) {
                        view.showReplies(new ReplyComments(false));
                    }
                }
            }

            @Override
            public void onFailure(Call<ReplyComments> call, Throwable t) {
                if (view != null) {
                    view.showReplies(new ReplyComments(false));
                }
            }
        });
    }

    /**
     * Only aimType and objectId go to the model; commentId is stored as the content's position, so
     * the view gets back exactly what the caller passed. A null body and a body with null content
     * both yield CommentContent(false).
     */
    @Override
    public void requestCommentContent(int aimType, long objectId, int commentId) {
        model.loadCommentContent(aimType,objectId).enqueue(new Callback<DataObject<CommentContent>>() {
            @Override
            public void onResponse(Call<DataObject<CommentContent>> call, Response<DataObject<CommentContent>> response) {

                if (response.body() != null && handleErrorCode(response.body().getStatus(),response.body().getMsg())) {
                    return;
                }
                if (response.body() != null && response.body().getContent() != null) {
                    CommentContent content = response.body().getContent();
                    content.setPosition(commentId);
                    content.setReqResult(true);
                    if (view != null) {
                        view.showCommentContent(content);
                    }
                } else {
                    if (view != null) {
                        view.showCommentContent(new CommentContent(false));
                    }
                }
            }

            @Override
            public void onFailure(Call<DataObject<CommentContent>> call, Throwable t) {
                if (view != null) {
                    view.showCommentContent(new CommentContent(false));
                }
            }
        });
    }

    /**
     * Only a DataObject with status 1 and non-null content reaches the view as a bean. Any other
     * status, null content or stream error calls showCommentDetail(null), so the view must treat
     * null as failure.
     */
    @Override
    public void requestCommentDetail(long commentId) {

        model.loadCommentDetail(commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object obj) {
                        // The model emits Object, so this unchecked cast relies on the emission
                        // really being a DataObject of CommentBean.
                        DataObject<BmMessageEntity.ExtendVoBean.CommentBean> dataObject = (DataObject<BmMessageEntity.ExtendVoBean.CommentBean>) obj;
                        handleCommentDetail(dataObject);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showCommentDetail(null);
                        }
                    }

                    private void handleCommentDetail(DataObject<BmMessageEntity.ExtendVoBean.CommentBean> dataObject) {
                        BmMessageEntity.ExtendVoBean.CommentBean commentBean = null;
                        if (dataObject != null && dataObject.getContent() != null && dataObject.getStatus() == 1) {
                            commentBean = dataObject.getContent();
                            if (view != null) {
                                view.showCommentDetail(commentBean);
                            }
                        } else {
                            if (view != null) {
                                view.showCommentDetail(null);
                            }
                        }
                    }
                });
    }

    /**
     * Uses the same status-1 filter as requestCommentDetail, but adds retryWhen with
     * RetryWithDelay. A failed load can be resubscribed on the io scheduler before onError finally
     * gives the view null.
     */
    @Override
    public void requestAppInfo(Map<String, Object> requestBody) {
        model.loadAppInfo(requestBody)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 2))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object obj) {
                        DataObject<AppInfoEntity> dataObject = (DataObject<AppInfoEntity>) obj;
                        handleAppInfo(dataObject);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showAppInfo(null);
                        }
                    }

                    private void handleAppInfo(DataObject<AppInfoEntity> dataObject) {
                        AppInfoEntity appInfoEntity = null;
                        if (dataObject != null && dataObject.getContent() != null && dataObject.getStatus() == 1) {
                            appInfoEntity = dataObject.getContent();
                            if (view != null) {
                                view.showAppInfo(appInfoEntity);
                            }
                        } else {
                            if (view != null) {
                                view.showAppInfo(null);
                            }
                        }
                    }


                    @Override
                    public void onComplete() {

                    }
                });
    }

}
