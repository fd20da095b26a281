/*
 * Handles login and verification requests through UserInfoModelImpl and reports them to the
 * LoginCallback in view. showLogin turns the UserEntity reply directly into a LoginResultEvent.
 * showVerify routes its reply through postResult, which builds a DataObjectEvent tagged with type
 * 6 and logs the outcome. Both paths share one code scheme: 1 for success, 0 for a rejection
 * carrying the server message, -1 for a missing body and 2 for a request failure. postResult also
 * forwards status 20902002 as its own code.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.torvenix.pellanix.data.events.DataObjectEvent;
import com.torvenix.pellanix.data.events.LoginResultEvent;
import com.torvenix.pellanix.data.model.appinfo.UserEntity;
import com.torvenix.pellanix.mvp.contract.LoginContract2;
import com.torvenix.pellanix.mvp.model.UserInfoModelImpl;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用户登录Presenter类
 */
public class LoginPresenter2 extends BaseRxPresenter implements LoginContract2.LoginView {
    private LoginContract2.LoginCallback view;
    private LoginContract2.LoginApi model;

    public LoginPresenter2(LoginContract2.LoginCallback view) {
        this.view = view;
        this.model = new UserInfoModelImpl();
    }

    @Override
    public void showVerify(String mobile, String tokenString, String token) {
        // This fixed tag goes into every DataObjectEvent from this request. Because the callback
        // captures it, it must stay effectively final.
        int type = 6;
        model.requestVerify(mobile, tokenString, token).enqueue(new Callback<DataObject>() {
            @Override
            public void onResponse(Call<DataObject> call, Response<DataObject> response) {
                // If handleErrorCode returns true, the callback ends with no event. A null body
                // skips that check, and postResult then reports -1.
                if (response.body() != null && handleErrorCode(response.body().getStatus(), response.body().getMsg())) {
                    return;
                }
                postResult(true, response.body(), type);
            }

            @Override
            public void onFailure(Call<DataObject> call, Throwable t) {
                // false marks a request that never got a response, which postResult turns into
                // code 2.
                postResult(false, null, type);
            }
        });
    }

    @Override
    public void showLogin(String username, String password) {
        model.requestLogin(username, password).enqueue(new Callback<UserEntity>() {
            @Override
            public void onResponse(Call<UserEntity> call, Response<UserEntity> response) {
                // Only status 1 carries the UserEntity in the event. Any other status carries only
                // the server message.
                if (response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        if (view != null) {
                            view.onLoginResult(new LoginResultEvent(1, response.body(), null));
                        }
                    } else {
                        if (view != null) {
                            view.onLoginResult(new LoginResultEvent(0, null, response.body().getMsg()));
                        }
                    }
                } else {
                    if (view != null) {
                        view.onLoginResult(new LoginResultEvent(-1, null, null));
                    }
                }
            }

            @Override
            public void onFailure(Call<UserEntity> call, Throwable t) {
                if (view != null) {
                    view.onLoginResult(new LoginResultEvent(2, null, null));
                }
            }
        });
    }

    /**
     * notwork is true when a response arrived and false when onFailure ran. With a body, status 1
     * maps to code 1 with no message. Status 20902002 keeps its own code together with the
     * message, and any other status becomes 0 with the message. For example, a reply with status
     * 20902002 yields DataObjectEvent(20902002, msg, 6).
     */
    private void postResult(boolean notwork, DataObject postResponse, int type) {
        if (notwork) {
            if (postResponse != null) {
                if (postResponse.getStatus() == 1) {
                    if (view != null) {
                        view.onLoginDataEvent(new DataObjectEvent(1, null, type));
                    }
                } else if (postResponse.getStatus() == 20902002) {
                    if (view != null) {
                        view.onLoginDataEvent(new DataObjectEvent(20902002, postResponse.getMsg(), type));
                    }
                } else {
                    if (view != null) {
                        view.onLoginDataEvent(new DataObjectEvent(0, postResponse.getMsg(), type));
                    }
                }
                // Runs after the view call for every non-null body, whatever its status.
                BmLogUtils.e(new Object[]{"gl", "postResponse " + postResponse.getStatus() + "," + postResponse.getMsg()});
            } else {
                BmLogUtils.e(new Object[]{"gl", "postResponse 2"});
                if (view != null) {
                    view.onLoginDataEvent(new DataObjectEvent(-1, null, type));
                }
            }
        } else {
            BmLogUtils.e(new Object[]{"gl", "postResponse 3"});
            if (view != null) {
                view.onLoginDataEvent(new DataObjectEvent(2, null, type));
            }
        }
    }
}
