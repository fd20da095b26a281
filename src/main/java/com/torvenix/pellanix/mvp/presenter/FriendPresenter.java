/*
 * Loads the friend list and the inviting list through RxJava requests run on an io thread and
 * observed on the Android main thread, and sends the invite-info call through a Retrofit callback.
 * Both list requests pass the caller's parameter map straight to the model and give the view
 * either the response content or null. For a non-null inviting-list response that fails its
 * checks, a toast with the server message is shown instead. The invite-info result is only logged
 * on response and ignored on failure.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.pellanix.data.cashflow.FriendBean;
import com.torvenix.pellanix.data.cashflow.InvitingBean;
import com.torvenix.pellanix.mvp.contract.FriendInviteContract;
import com.torvenix.pellanix.mvp.model.InviteModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *@Description邀请好友
 */
public class FriendPresenter extends BaseRxPresenter implements FriendInviteContract.Presenter {

    private FriendInviteContract.View2 view;
    private FriendInviteContract.Api model;
    /**
     * Used only to show toasts for rejected inviting-list responses.
     */
    private Context context;

    public FriendPresenter(Context context, FriendInviteContract.View2 view) {
        this.view = view;
        this.context = context;
        model = new InviteModel();
    }
    @Override
    public void requestFriends(Map<String, Object> params) {
        model.fetchFriends(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<DataObject>() {
            @Override
            public void onNext(DataObject dataObject) {
                handleFriends(dataObject);
            }
            public void handleFriends(DataObject<FriendBean> data) {
                // A null response, null content and any status other than 1 all become
                // showFriend(null), so the view cannot tell these cases apart.
                if (data == null || data.getContent() == null || data.getStatus() != 1) {
                    if (view != null) view.showFriend(null);
                } else {
                    if (view != null) view.showFriend(data.getContent());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) view.showFriend(null);
            }
        });
    }

    @Override
    public void requestInvitingList(Map<String, Object> params) {
        model.fetchInvitingList(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<DataObject>() {
            @Override
            public void onNext(DataObject dataObject) {
                handleInviting(dataObject);
            }
            public void handleInviting(DataObject<InvitingBean> data) {
                if (data == null) {
                    if (view != null) view.showInviting(null);
                } else {
                    // A non-null response with null content or a status other than 1 leaves the
                    // view untouched and shows data.getMsg() as a toast; only a null response or a
                    // stream error calls showInviting(null).
                    if (data.getContent() != null&& data.getStatus()==1) {
                        if (view != null) view.showInviting(data.getContent());
                    }else {
                        ToastUtils.show(context,data.getMsg());
                    }
                }
            }
            @Override
            public void onError(Throwable e) {
                if (view != null) view.showInviting(null);
            }
        });
    }

    @Override
    public void requestInviteInfo() {
        model.fetchInviteInfo().enqueue(new Callback<DataObject>() {
            @Override
            public void onResponse(Call<DataObject> call, Response<DataObject> response) {
                // Runs for any HTTP reply, whatever its status or body, since neither is read.
                BmLogUtils.log("分享成功！！");

            }

            @Override
            public void onFailure(Call<DataObject> call, Throwable t) {

            }
        });

    }
}
