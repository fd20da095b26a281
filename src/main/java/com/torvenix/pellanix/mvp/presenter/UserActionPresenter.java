/*
 * Runs four account operations through AccountSettingsModelImpl and Retrofit enqueue: binding a
 * mobile number, verification, a coded user action and loading user details. The first three turn
 * each reply into a DataObjectEvent with one code scheme: 1 for success, 0 for a rejection with
 * the server message, -1 for a missing body and 2 for a request failure. Each of them reports
 * through a different method of the UserActionCallback in view. showUserDetail instead hands the
 * UserEntity to the view, posts a sticky CommontEvent(3) on success, and shows toasts for other
 * outcomes. Only showUserAction passes replies through handleErrorCode from BaseRxPresenter first.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.entity.CommontEvent;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.pellanix.BamenApplication;
import com.torvenix.pellanix.data.events.DataObjectEvent;
import com.torvenix.pellanix.data.model.appinfo.UserEntity;
import com.torvenix.pellanix.mvp.contract.UserActionContract;
import com.torvenix.pellanix.mvp.model.AccountSettingsModelImpl;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 账号操作Presenter类
 */
public class UserActionPresenter extends BaseRxPresenter implements UserActionContract.UserActionView {
    /**
     * Null-checked before every callback. Each request method reports through a different method
     * on it.
     */
    private UserActionContract.UserActionCallback view;
    private UserActionContract.UserActionApi model;

    public UserActionPresenter(UserActionContract.UserActionCallback view) {
        this.view = view;
        this.model = new AccountSettingsModelImpl();
    }

    @Override
    public void showUserBind(String token, String mobile) {
        // Type 11 tags every event from the bind request. The callback captures it, so it stays
        // effectively final.
        int type = 11;
        model.requestUserBind(token, mobile).enqueue(new Callback<DataObject>() {
            @Override
            public void onResponse(Call<DataObject> call, Response<DataObject> response) {
                // Status 1 gives code 1 with no message. Any other status gives 0 with the server
                // message. A null body gives -1.
                if (response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        if (view != null) {
                            view.onUserActionEvent(new DataObjectEvent(1, null, type));
                        }
                    } else {
                        if (view != null) {
                            view.onUserActionEvent(new DataObjectEvent(0, response.body().getMsg(), type));
                        }
                    }
                } else {
                    if (view != null) {
                        view.onUserActionEvent(new DataObjectEvent(-1, null, type));
                    }
                }
            }

            // A request failure reports code 2 with no message.
            @Override
            public void onFailure(Call<DataObject> call, Throwable t) {
                if (view != null) {
                    view.onUserActionEvent(new DataObjectEvent(2, null, type));
                }
            }
        });
    }

    @Override
    public void showUserVerify(String mobile, String tokenString, String token) {
        // Verification events carry type 6 and go to onUserBindEvent, while the bind request's
        // events go to onUserActionEvent. A view that handles both requests must implement both
        // methods.
        int type = 6;
        model.requestUserVerify(mobile, tokenString, token).enqueue(new Callback<DataObject>() {
            @Override
            public void onResponse(Call<DataObject> call, Response<DataObject> response) {
                if (response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        if (view != null) {
                            view.onUserBindEvent(new DataObjectEvent(1, null, type));
                        }
                    } else {
                        if (view != null) {
                            view.onUserBindEvent(new DataObjectEvent(0, response.body().getMsg(), type));
                        }
                    }
                } else {
                    if (view != null) {
                        view.onUserBindEvent(new DataObjectEvent(-1, null, type));
                    }
                }
            }

            @Override
            public void onFailure(Call<DataObject> call, Throwable t) {
                if (view != null) {
                    view.onUserBindEvent(new DataObjectEvent(2, null, type));
                }
            }
        });
    }

    /**
     * actionCode is sent to the model, but every event carries the fixed tag 6 held in action.
     * tokenString and type are not interpreted; they are passed back unchanged alongside each
     * event.
     */
    @Override
    public void showUserAction(int actionCode, final String mobile, final String tokenString, final String type) {
        int action = 6;
        model.requestUserAction(actionCode, mobile, tokenString).enqueue(new Callback<DataObject>() {
            @Override
            public void onResponse(Call<DataObject> call, Response<DataObject> response) {
                // When handleErrorCode returns true, the method returns and the view gets no
                // event, which no other method in this class does. A null body skips the check and
                // reports -1.
                if (response.body() != null && handleErrorCode(response.body().getStatus(), response.body().getMsg())) {
                    return;
                }

                if (response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        if (view != null) {
                            view.onUserActionEventWith(new DataObjectEvent(1, null, action), tokenString, type);
                        }
                    } else {
                        if (view != null) {
                            view.onUserActionEventWith(new DataObjectEvent(0, response.body().getMsg(), action), tokenString, type);
                        }
                    }
                } else {
                    if (view != null) {
                        view.onUserActionEventWith(new DataObjectEvent(-1, null, action), tokenString, type);
                    }
                }
            }

            // A failed request still passes back tokenString and type, so the view receives the
            // same context as on success.
            @Override
            public void onFailure(Call<DataObject> call, Throwable t) {
                if (view != null) {
                    view.onUserActionEventWith(new DataObjectEvent(2, null, action), tokenString, type);
                }
            }
        });
    }

    /**
     * verifyType is both sent to the model and returned with the entity. signMap goes to
     * requestUserDetail unchanged.
     */
    @Override
    public void showUserDetail(final String verifyType, String mobile, String tokenString,
                               Map<String, Object> signMap) {
        model.requestUserDetail(verifyType, mobile, tokenString, signMap).enqueue(new Callback<UserEntity>() {
            @Override
            public void onResponse(Call<UserEntity> call, Response<UserEntity> response) {
                if (response.body() != null) {
                    // On status 1, the sticky CommontEvent(3) stays on EventBus for subscribers
                    // that register later. On other statuses the view still receives the entity
                    // with verifyType and a toast shows the server message, so the view must read
                    // the status itself.
                    if (response.body().getStatus() == 1) {
                        if (view != null) {
                            view.onUserDetailLoaded(verifyType, response.body());
                        }
                        EventBus.getDefault().postSticky(new CommontEvent(3));
                    } else {
                        if (view != null) {
                            view.onUserDetailLoaded(verifyType, response.body());
                        }
                        ToastUtils.show(BamenApplication.getInstance(), response.body().getMsg());
                    }
                } else {
                    // With no body, both view arguments are null and a fixed login-failure toast
                    // is shown. The request-failure path below does the same.
                    if (view != null) {
                        view.onUserDetailLoaded(null, null);
                    }
                    ToastUtils.show(BamenApplication.getInstance(), "登录失败");
                }
            }

            @Override
            public void onFailure(Call<UserEntity> call, Throwable t) {
                if (view != null) {
                    view.onUserDetailLoaded(null, null);
                }
                ToastUtils.show(BamenApplication.getInstance(), "登录失败");
            }
        });
    }
}
