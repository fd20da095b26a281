/*
 * Sends two account requests through UserModelImpl and reports each outcome to the
 * UserInfoCallback in view. showUserUpdateResult submits a signed parameter map and reports either
 * a reset or a message. showUserUpdate fetches user info, hands the entity back with the caller's
 * type, and on success also posts a sticky CommontEvent(3) on EventBus. Both requests run
 * asynchronously through Retrofit's enqueue. Each view call is skipped when view is null.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;

import com.pellanix.basecommonlib.entity.CommontEvent;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.pellanix.BamenApplication;
import com.torvenix.pellanix.data.model.appinfo.UserEntity;
import com.torvenix.pellanix.mvp.contract.UserInfoContract;
import com.torvenix.pellanix.mvp.model.UserModelImpl;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * User信息Presenter类
 */
public class AccountPresenter extends BaseRxPresenter implements UserInfoContract.UserInfoView {
    /**
     * Set only in the constructor. Every callback checks it for null, so a null view still lets
     * the requests run without any result being delivered.
     */
    private UserInfoContract.UserInfoCallback view;
    private UserInfoContract.UserInfoApi model;
    private Context context;

    public AccountPresenter(UserInfoContract.UserInfoCallback view, Context context) {
        this.view = view;
        this.model = new UserModelImpl();
        this.context = context;
    }

    @Override
    public void showUserUpdateResult(String type, String currentPwd, String newPwd, String confirmPwd) {
        // The public parameters from RequestParamsUtils form the base map. The four arguments are
        // then stored, in order, under token, username, password and oldPassword, and Map.put
        // replaces any base entry with the same key.
        Map<String, Object> signMap = RequestParamsUtils.getPublicParams(context);
        signMap.put("token", type);
        signMap.put("username", currentPwd);
        signMap.put("password", newPwd);
        signMap.put("oldPassword", confirmPwd);

        model.requestUserUpdate(signMap).enqueue(new Callback<DataObject>() {
            @Override
            public void onResponse(Call<DataObject> call, Response<DataObject> response) {
                // A null body, which Retrofit gives for a non-2xx reply, reports a fixed failure
                // text. Status 1 counts as success. Any other status passes the server message on.
                if (response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        if (view != null) {
                            view.onUserInfoReset();
                        }
                    } else {
                        if (view != null) {
                            view.onUserInfoMessage(response.body().getMsg());
                        }
                    }
                } else {
                    if (view != null) {
                        view.onUserInfoMessage("设置失败");
                    }
                }
            }

            // Network or conversion errors report a fixed submit-failure text instead of a server
            // message.
            @Override
            public void onFailure(Call<DataObject> call, Throwable t) {
                if (view != null) {
                    view.onUserInfoMessage("提交失败");
                }
            }
        });
    }

    /**
     * type is never sent. It is only handed back unchanged with the loaded entity.
     */
    @Override
    public void showUserUpdate(final String type, String currentUser, String currentPwd) {
        model.requestUserInfo(currentUser, currentPwd).enqueue(new Callback<UserEntity>() {
            @Override
            public void onResponse(Call<UserEntity> call, Response<UserEntity> response) {
                if (response.body() != null) {
                    // On any status other than 1, the view still receives the entity and a toast
                    // shows the server message. The view must therefore check the entity's status
                    // itself.
                    if (response.body().getStatus() == 1) {
                        if (view != null) {
                            view.onUserInfoLoaded(type, response.body());
                        }
                        EventBus.getDefault().postSticky(new CommontEvent(3));
                    } else {
                        if (view != null) {
                            view.onUserInfoLoaded(type, response.body());
                        }
                        ToastUtils.showMessage(BamenApplication.getInstance(), response.body().getMsg());
                    }
                } else {
                    // With no body, or on failure, both view arguments are null.
                    if (view != null) {
                        view.onUserInfoLoaded(null, null);
                    }
                    ToastUtils.showMessage(BamenApplication.getInstance(), "重新登录失败");
                }
            }

            @Override
            public void onFailure(Call<UserEntity> call, Throwable t) {
                if (view != null) {
                    view.onUserInfoLoaded(null, null);
                }
                ToastUtils.showMessage(BamenApplication.getInstance(), "登录失败");
            }
        });
    }

}
