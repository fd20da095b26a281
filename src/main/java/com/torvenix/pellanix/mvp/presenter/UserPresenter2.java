/*
 * Runs account requests through the model's Retrofit calls and reports each outcome to the view as
 * an event with a numeric result code. The codes are 1 for status 1, 0 for any other status (with
 * the server msg), -1 for a missing body and 2 for a transport failure. The action, update and
 * code requests first call handleErrorCode from the base presenter and stop when it returns true;
 * login skips that step. Update and code share dispatchResult, which adds a role number so one
 * onAccountEvent callback can carry both.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.events.DataObjectEvent;
import com.torvenix.pellanix.data.events.LoginResultEvent;
import com.torvenix.pellanix.data.events.SimpleSysUserEvent;
import com.torvenix.pellanix.data.model.appinfo.UserEntity;
import com.torvenix.pellanix.data.model.userinfo.SimpleSysUser;
import com.torvenix.pellanix.mvp.contract.AccountContract;
import com.torvenix.pellanix.mvp.model.UserAccountModelImpl;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * [用户模块Presenter]
 *
 */

public class UserPresenter2 extends BaseRxPresenter implements AccountContract.AccountView {
    /**
     * Not checked for null in the constructor; every report tests it first.
     */
    private AccountContract.AccountCallback view;
    private AccountContract.AccountApi model;

    public UserPresenter2(AccountContract.AccountCallback view) {
        this.view = view;
        this.model = new UserAccountModelImpl();
    }

    @Override
    public void showAccountAction(int actionType, String signature, String timestamp) {
        model.requestAccountAction(actionType, signature, timestamp).enqueue(new Callback<DataObject>() {
            @Override
            public void onResponse(Call<DataObject> call, Response<DataObject> response) {
                // Same object as response.body(), read once for the branches below.
                DataObject rsResult = response.body();
                // stop here when the base presenter has handled the status
                if (response.body() != null && handleErrorCode(response.body().getStatus(), response.body().getMsg()))
                    return;
                if (rsResult != null) {
                    if (rsResult.getStatus() == 1) {
                        if (view != null) view.onAccountUserEvent(new SimpleSysUserEvent(1,
                                (SimpleSysUser) rsResult.getContent(), null));
                    } else {
                        if (view != null) view.onAccountUserEvent(new SimpleSysUserEvent(0, null, rsResult.getMsg()));
                    }
                } else {
                    // A null body skips handleErrorCode, so this -1 event is delivered whenever
                    // the view is set.
                    if (view != null) view.onAccountUserEvent(new SimpleSysUserEvent(-1, null, null));
                }
            }

            @Override
            public void onFailure(Call<DataObject> call, Throwable t) {
                if (view != null) view.onAccountUserEvent(new SimpleSysUserEvent(2, null, null));
            }
        });
    }

    @Override
    public void showAccountUpdate(int actionType, String phone, String code) {
        model.requestAccountUpdate(actionType, phone, code).enqueue(new Callback<DataObject>() {
            @Override
            public void onResponse(Call<DataObject> call, Response<DataObject> response) {
                if (response.body() != null && handleErrorCode(response.body().getStatus(), response.body().getMsg()))
                    return;
                // Role 5 tags update results. A null body is passed through too and becomes code
                // -1.
                dispatchResult(true, response.body(), 5);
            }

            // A network failure here is reported to the view with code 2.
            @Override
            public void onFailure(Call<DataObject> call, Throwable t) {
                dispatchResult(false, null, 5);
            }
        });
    }

    @Override
    public void showAccountCode(String phone) {
        model.requestAccountCode(phone).enqueue(new Callback<DataObject>() {
            @Override
            public void onResponse(Call<DataObject> call, Response<DataObject> response) {
                if (response.body() != null && handleErrorCode(response.body().getStatus(), response.body().getMsg()))
                    return;
                // Role 7 tags results of showAccountCode; for example, a null body yields
                // DataObjectEvent(-1, null, 7).
                dispatchResult(true, response.body(), 7);
            }

            @Override
            public void onFailure(Call<DataObject> call, Throwable t) {
                dispatchResult(false, null, 7);
            }
        });
    }

    @Override
    public void showAccountLogin(String username, String password) {
        model.requestAccountLogin(username, password).enqueue(new Callback<UserEntity>() {
            @Override
            public void onResponse(Call<UserEntity> call, Response<UserEntity> response) {
                if (response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        if (view != null) view.onAccountLoginResult(new LoginResultEvent(1, response.body(), null));
                    } else {
                        if (view != null) view.onAccountLoginResult(new LoginResultEvent(0, null, response.body().getMsg()));
                    }
                } else {
                    if (view != null) view.onAccountLoginResult(new LoginResultEvent(-1, null, null));
                }
            }

            @Override
            public void onFailure(Call<UserEntity> call, Throwable t) {
                // Code 2 marks a transport failure, the same code the other account methods use.
                if (view != null) view.onAccountLoginResult(new LoginResultEvent(2, null, null));
            }
        });
    }

    /**
     * When isSuccess is false the call failed in transport and result is ignored. Otherwise the
     * code comes from result's status, and role is copied unchanged into the event.
     */
    private void dispatchResult(boolean isSuccess, DataObject result, int role) {
        if (isSuccess) {
            if (result != null) {
                if (result.getStatus() == 1) {
                    if (view != null) view.onAccountEvent(new DataObjectEvent(1, null, role));
                } else {
                    if (view != null) view.onAccountEvent(new DataObjectEvent(0, result.getMsg(), role));
                }
            } else {
                if (view != null) view.onAccountEvent(new DataObjectEvent(-1, null, role));
            }
        } else {
            if (view != null) view.onAccountEvent(new DataObjectEvent(2, null, role));
        }
    }

}
