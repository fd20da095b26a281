/*
 * Drives a user-center screen: each request method asks a MyCenterModel for one piece of data and
 * pushes the result to the view. That data covers the menu, peas balance, member and points data,
 * reward and share info, unread message count, red points and module access. Most requests are
 * RxJava streams run on the IO scheduler and observed on the main thread; the unread count instead
 * uses a Retrofit Call callback and first passes the status to handleErrorCode from the base
 * presenter. Status 1 marks success throughout, and many failure paths report null or a failure
 * object so the view can clear its state. A static timestamp backs a 500 ms rapid-click guard.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;

import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.ModuleUserAuthenBean;
import com.pellanix.basecommonlib.entity.MyMenuBean;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.torvenix.pellanix.data.model.appinfo.BamenPeas;
import com.torvenix.pellanix.data.model.messageCenter.UnReadMessageCountEntity;
import com.torvenix.pellanix.data.model.task.RedPointInfo;
import com.torvenix.pellanix.data.model.task.ShareInfoV2;
import com.torvenix.pellanix.mvp.contract.UserCenterContract;
import com.torvenix.pellanix.mvp.model.MyCenterModel;
import com.torvenix.membercenter.bean.MemberCenterBean;
import com.torvenix.welfare.bean.UserPointBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainPresenter extends BaseRxPresenter implements UserCenterContract.Presenter {

    /**
     * Static, so the click guard is shared by every MainPresenter instance; because it starts at
     * 0, the first check passes.
     */
    private static long lastClickTime2;
    /**
     * Null-checked in most callbacks before use, since results arrive after the request method has
     * returned.
     */
    private UserCenterContract.View2 view;
    private UserCenterContract.Model model;

    public MainPresenter(UserCenterContract.View2 view) {
        this.view = view;
        this.model = new MyCenterModel();
    }

    @Override
    public void requestMenu(Map<String, Object> map) {
        model.loadMenu(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object result) {
                        // Unchecked cast: loadMenu's stream must emit a MyMenuBean.
                        onMenuResult((MyMenuBean) result);
                    }

                    public void onMenuResult(MyMenuBean userData) {
                        // Three outcomes: status 1 with a non-empty list shows the menu; status 1
                        // with a null or empty list shows the empty page; anything else goes
                        // through onError and ends in resetState, just like a real error.
                        if (userData != null && 1 == userData.getStatus()) {
                            if (userData.getContent() != null && userData.getContent().size() > 0) {
                                //更新我的界面
                                if (view != null) {
                                    view.showMenu(userData.getContent());
                                }

                            } else {
                                //加载空页面
                                if (view != null) {
                                    view.showEmpty();
                                }

                            }
                        } else {
                            // Calling onError directly reuses the error path; the Throwable
                            // carries no message and only serves to trigger resetState.
                            onError(new Throwable());
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        //恢复页面状态
                        if (view != null) {
                            view.resetState();
                        }

                    }
                });
    }

    @Override
    public void requestBamenPeas() {
        model.loadBamenPeas()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object result) {
                        onBamenPeasResult((DataObject<BamenPeas>) result);
                    }

                    public void onBamenPeasResult(DataObject<BamenPeas> body) {
                        // Example: status 1 with content shows the balance, while status 1 with
                        // null content, any other status, or a stream error all call
                        // showBamenPeas(null), so the view hides the count in each failure case.
                        if (body != null && body.getContent() != null && body.getStatus() == 1) {
                            //更新八门豆数量
                            if (view != null) {
                                view.showBamenPeas(body.getContent());
                            }
                        } else {
                            //八门豆无显示
                            if (view != null) {
                                view.showBamenPeas((BamenPeas) null);
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        //八门豆无显示
                        if (view != null) {
                            view.showBamenPeas((BamenPeas) null);
                        }
                    }
                });
    }

    @Override
    public void requestUserPoints(String token, Map<String, String> map) {
        // This method calls loadMemberCenter and reports through showMemberCenter; the token is
        // used as passed in, whereas requestMemberCenter reads it from the user cache.
        model.loadMemberCenter(token, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object result) {
                        onMemberCenterResult((DataObject<MemberCenterBean>) result);
                    }

                    public void onMemberCenterResult(DataObject<MemberCenterBean> body) {
                        // Success needs a body, content and status 1; otherwise, and on error, the
                        // view gets showMemberCenter(null).
                        if (body != null && body.getContent() != null && body.getStatus() == 1) {
                            if (view != null) {
                                view.showMemberCenter(body.getContent());
                            }
                        } else {
                            if (view != null) {
                                view.showMemberCenter((MemberCenterBean) null);
                            }
                        }

                    }
                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showMemberCenter((MemberCenterBean) null);
                        }

                    }
                });
    }

    @Override
    public void requestRewardInfo(Map<String, Object> map) {
        model.loadRewardInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object result) {
                        onRewardResult((DataObject) result);
                    }

                    public void onRewardResult(DataObject body) {
                        if (view != null) {
                            // The whole DataObject goes to the view unchecked, so the view reads
                            // status and content itself; errors get only DefaultSubscriber's
                            // handling.
                            view.showResult(body);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public void requestUnreadCount(long appStoreId) {
        model.loadUnreadCount(appStoreId)
                .enqueue(new Callback<UnReadMessageCountEntity>() {
                    @Override
                    public void onResponse(Call<UnReadMessageCountEntity> call, Response<UnReadMessageCountEntity> response) {
                        // handleErrorCode from the base presenter sees the status and message
                        // first; when it returns true, the response counts as handled and the view
                        // receives nothing.
                        if (response.body() != null && handleErrorCode(response.body().getStatus(), response.body().getMsg())) {
                            return;
                        }

                        if (response.body() != null && response.body().getStatus() == 1) {
                            UnReadMessageCountEntity body = response.body();
                            // Marking the server body successful lets the view tell it apart from
                            // the UnReadMessageCountEntity(false) built for other statuses, a null
                            // body and transport failures.
                            body.setRequestSuccess(true);

                            if (view != null) {
                                view.showUnreadCount(body);
                            }

                        } else {
                            UnReadMessageCountEntity body = new UnReadMessageCountEntity(false);

                            if (view != null) {
                                view.showUnreadCount(body);
                            }

                        }
                    }
                    @Override
                    public void onFailure(Call<UnReadMessageCountEntity> call, Throwable t) {
                        UnReadMessageCountEntity body = new UnReadMessageCountEntity(false);
                        if (view != null) {
                            view.showUnreadCount(body);
                        }

                    }
                });
    }

    @Override
    public void requestShareInfo(Map<String, Object> map) {
        model.loadShareInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object result) {
                        onShareResult((DataObject<ShareInfoV2>) result);

                    }

                    public void onShareResult(DataObject<ShareInfoV2> body) {
                        if (body != null && body.getContent() != null
                                && body.getStatus() == 1) {
                            // Only a complete status-1 response reaches the view; any other
                            // result, and any error, leaves the shown share info unchanged.
                            ShareInfoV2 shareInfoV2 = body.getContent();
                            // 显示
                            view.showShareInfo(shareInfoV2);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public void requestMemberCenter(Map<String, String> map) {
        // The token comes from the cached user, read at the moment of the request rather than
        // passed in.
        SystemUserCache userCache = SystemUserCache.loadUserCache();
        // This stream runs on a new thread per subscription instead of the IO pool, and
        // onBackpressureBuffer holds items the subscriber has not yet requested.
        model.loadUserPoints(userCache.token, map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer()
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object result) {
                        onUserPointsResult((DataObject<UserPointBean>) result);
                    }

                    public void onUserPointsResult(DataObject<UserPointBean> body) {
                        // A null body or an error yields showUserPoints(null), but a non-null body
                        // with null content or a status other than 1 produces no view call at all.
                        if (body == null) {
                            //加载失败
                            if (view != null) {
                                view.showUserPoints((UserPointBean) null);
                            }

                        } else {
                            if (body.getContent() != null && body.getStatus() == 1) {
                                if (view != null) {
                                    view.showUserPoints(body.getContent());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //加载异常
                        if (view != null) {
                            view.showUserPoints((UserPointBean) null);
                        }
                    }
                });
    }

    @Override
    public void requestUserCenter(Context mContext) {
        // The public request parameters are built from the given context at the time of each call.
        Map<String, Object> map = RequestParamsUtils.getPublicParams(mContext);

        model.loadRedPoints(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object result) {
                        onRedPointsResult((DataObject<List<RedPointInfo>>) result);

                    }

                    public void onRedPointsResult(DataObject<List<RedPointInfo>> body) {
                        // Status 1 with content is the only case that calls showRedPoints; other
                        // results leave the current red points in place.
                        if (body.getContent() != null && body.getStatus() == 1) {
                            List<RedPointInfo> redPointList = body.getContent();
                            if (view != null) {
                                view.showRedPoints(redPointList);
                            }

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public void launchAction(Context mContext, String eventType) {
        Map<String, Object> map = RequestParamsUtils.getPublicParams(mContext);
        // The event type travels as the "code" parameter alongside the public parameters.
        map.put("code", eventType);

        model.loadTaskInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object result) {
                        onTaskResult((DataObject) result);

                    }

                    // The task response is consumed but not forwarded, so callers get no result
                    // back from launchAction.
                    public void onTaskResult(DataObject body) {}

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }

    @Override
    public void requestTaskInfo(Map<String, Object> map) {
        // Despite the method name, this fetches module access data via loadModuleAuth and reports
        // through showModuleAuth.
        model.loadModuleAuth(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object result) {
                        onModuleAuthResult((DataObject<ModuleUserAuthenBean>) result);

                    }

                    public void onModuleAuthResult(DataObject<ModuleUserAuthenBean> body) {
                        // With a body, present content gives showModuleAuth(content, "") and
                        // missing content gives showModuleAuth(null, server message); a null body
                        // goes to onError, which passes a fixed fallback message instead.
                        if (body != null) {
                            // Returning here when no view is attached skips both content branches.
                            if (view == null) {
                                return;
                            }

                            if (body.getContent() != null) {
                                view.showModuleAuth(body.getContent(), "");

                            } else {
                                view.showModuleAuth(null, body.getMsg());

                            }
                        } else {
                            onError(new Throwable("object can not be null"));

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showModuleAuth(null, "系统繁忙，请稍后重试");
                        }

                    }
                });
    }

    /**
     * 防止快速点击
     *
     * @return boolean
     */
    private boolean isRapidClick() {
        // Example: with the last accepted click at 1000 ms, a check at 1400 ms gives 400, which is
        // not over 500, so it returns true without moving the timestamp; a check at 1600 ms gives
        // 600, records 1600 and returns false. Rapid clicks therefore never extend the window.
        if (System.currentTimeMillis() - lastClickTime2 > 500) {
            lastClickTime2 = System.currentTimeMillis();
            return false;

        } else {
            return true;

        }
    }
}
