/*
 * Sends app-action requests through an AccountModelImpl and turns each reply into a
 * DataObjectEvent for the callback view. Each public method builds a Retrofit Call from the model
 * and enqueues it. When the reply arrives, the base presenter's handleErrorCode first gets the
 * body's status and message and may consume them. Otherwise the body goes to dispatchResult with a
 * fixed integer tag that tells the view which kind of request the event belongs to. Replies are
 * handled in the order they arrive, which can differ from the order of the calls.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.torvenix.pellanix.data.events.DataObjectEvent;
import com.torvenix.pellanix.mvp.contract.AppActionContract;
import com.torvenix.pellanix.mvp.model.AccountModelImpl;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActionPresenter extends BaseRxPresenter implements AppActionContract.AppActionView {

    /**
     * Every dispatch checks this for null, so a presenter built with a null callback runs its
     * requests and silently drops their events.
     */
    private AppActionContract.AppActionCallback view;
    private AppActionContract.AppActionApi model;

    public ActionPresenter(AppActionContract.AppActionCallback view) {
        this.view = view;
        // The model is fixed at construction, so every request of this presenter goes through the
        // same AccountModelImpl.
        model = new AccountModelImpl();
    }

    @Override
    public void showAppActionResult(String value, String token) {
        // Tag 2 is shared with hideAppActionResult, so the view cannot tell from the tag alone
        // whether a result was requested or cancelled.
        Call<DataObject> call = model.requestAppAction(value, token);
        call.enqueue(new Callback<DataObject>() {
            @Override
            public void onResponse(Call<DataObject> call, Response<DataObject> response) {
                // A null body skips handleErrorCode and reaches dispatchResult, which reports it
                // to the view as status -1.
                if (response.body() != null && handleErrorCode(response.body().getStatus(), response.body().getMsg())) return;
                dispatchResult(true, response.body(), 2);
            }

            @Override
            public void onFailure(Call<DataObject> call, Throwable t) {
                // A transport failure is passed as result false, which dispatchResult turns into
                // status 2.
                dispatchResult(false, null, 2);
            }
        });
    }

    @Override
    public void showAppAction(String token) {
        // This overload takes only the token and reports under tag 1, the only request here that
        // uses that tag.
        Call<DataObject> call = model.requestAppAction(token);
        call.enqueue(new Callback<DataObject>() {
            @Override
            public void onResponse(Call<DataObject> call, Response<DataObject> response) {
                if (response.body() != null && handleErrorCode(response.body().getStatus(), response.body().getMsg())) return;
                dispatchResult(true, response.body(), 1);
            }

            @Override
            public void onFailure(Call<DataObject> call, Throwable t) {
                dispatchResult(true, null, 1);
            }
        });
    }

    @Override
    public void hideAppActionResult(String request, String token) {
        // The cancel variant with a token reports under the same tag 2 as showAppActionResult.
        Call<DataObject> call = model.cancelAppAction(request, token);
        call.enqueue(new Callback<DataObject>() {
            @Override
            public void onResponse(Call<DataObject> call, Response<DataObject> response) {
                if (response.body() != null && handleErrorCode(response.body().getStatus(), response.body().getMsg())) return;
                dispatchResult(true, response.body(), 2);
            }

            @Override
            public void onFailure(Call<DataObject> call, Throwable t) {
                dispatchResult(false, null, 2);
            }
        });
    }

    @Override
    public void showAppActionDetail(String request, String appid, String detailId) {
        // Detail requests report under tag 6, and hideAppActionDetail reports the matching cancel
        // under tag 12.
        Call<DataObject> call = model.requestAppActionDetail(request, appid, detailId);
        call.enqueue(new Callback<DataObject>() {
            @Override
            public void onResponse(Call<DataObject> call, Response<DataObject> response) {
                if (response.body() != null && handleErrorCode(response.body().getStatus(), response.body().getMsg())) return;
                dispatchResult(true, response.body(), 6);
            }

            @Override
            public void onFailure(Call<DataObject> call, Throwable t) {
                dispatchResult(false, null, 6);
            }
        });
    }

    @Override
    public void hideAppAction(String request) {
        // This method and showAppActionError send the same cancelAppAction(request) call and both
        // use tag 4, so their events are indistinguishable.
        Call<DataObject> call = model.cancelAppAction(request);
        call.enqueue(new Callback<DataObject>() {
            @Override
            public void onResponse(Call<DataObject> call, Response<DataObject> response) {
                if (response.body() != null && handleErrorCode(response.body().getStatus(), response.body().getMsg())) return;
                dispatchResult(true, response.body(), 4);
            }

            @Override
            public void onFailure(Call<DataObject> call, Throwable t) {
                dispatchResult(false, null, 4);
            }
        });
    }

    @Override
    public void showAppActionError(String request) {
        Call<DataObject> call = model.cancelAppAction(request);
        call.enqueue(new Callback<DataObject>() {
            @Override
            public void onResponse(Call<DataObject> call, Response<DataObject> response) {
                if (response.body() != null && handleErrorCode(response.body().getStatus(), response.body().getMsg())) return;
                dispatchResult(true, response.body(), 4);
            }

            @Override
            public void onFailure(Call<DataObject> call, Throwable t) {
                dispatchResult(false, null, 4);
            }
        });
    }

    @Override
    public void showAppActionWithContext(String request, String token, String trackParams, Context context) {
        // The Context is handed to the model with the request data, and the reply shares tag 3
        // with showAppActionFailure.
        Call<DataObject> call = model.requestAppActionWithContext(request, token, trackParams, context);
        call.enqueue(new Callback<DataObject>() {
            @Override
            public void onResponse(Call<DataObject> call, Response<DataObject> response) {
                if (response.body() != null && handleErrorCode(response.body().getStatus(), response.body().getMsg())) return;
                dispatchResult(true, response.body(), 3);
            }

            @Override
            public void onFailure(Call<DataObject> call, Throwable t) {
                dispatchResult(false, null, 3);
            }
        });
    }

    @Override
    public void showAppActionFailure(String request, String trackParams) {
        // Despite its name, this method sends checkAppAction and reports the outcome under tag 3.
        Call<DataObject> call = model.checkAppAction(request, trackParams);
        call.enqueue(new Callback<DataObject>() {
            @Override
            public void onResponse(Call<DataObject> call, Response<DataObject> response) {
                if (response.body() != null && handleErrorCode(response.body().getStatus(), response.body().getMsg())) return;
                dispatchResult(true, response.body(), 3);
            }

            @Override
            public void onFailure(Call<DataObject> call, Throwable t) {
                dispatchResult(false, null, 3);
            }
        });

    }

    @Override
    public void hideAppActionDetail(String request, String appid, String detailId) {
        // The cancel of a detail reports under tag 12, separate from tag 6 used when a detail is
        // requested.
        Call<DataObject> call = model.cancelAppActionDetail(request, appid, detailId);
        call.enqueue(new Callback<DataObject>() {
            @Override
            public void onResponse(Call<DataObject> call, Response<DataObject> response) {
                if (response.body() != null && handleErrorCode(response.body().getStatus(), response.body().getMsg())) return;
                dispatchResult(true, response.body(), 12);
            }

            @Override
            public void onFailure(Call<DataObject> call, Throwable t) {
                dispatchResult(false, null, 12);
            }
        });
    }

    @Override
    public void updateAppAction(String request, String requestData) {
        // Reporting data uses tag 13. As with the other methods, handleErrorCode can consume the
        // reply before any event is sent.
        Call<DataObject> call = model.reportAppAction(request, requestData);
        call.enqueue(new Callback<DataObject>() {
            @Override
            public void onResponse(Call<DataObject> call, Response<DataObject> response) {
                if (response.body() != null && handleErrorCode(response.body().getStatus(), response.body().getMsg())) return;
                dispatchResult(true, response.body(), 13);
            }

            @Override
            public void onFailure(Call<DataObject> call, Throwable t) {
                dispatchResult(false, null, 13);
            }
        });
    }

    // 事件状态: 1 成功, 20902002 原样透传, 0 业务失败, -1 无响应体, 2 请求失败
    private void dispatchResult(final boolean result,
                                final DataObject dataObject,
                                final int dataType) {
        // The result flag separates a received reply from a transport failure, and within a reply
        // the body's status picks the event. For example, with tag 4, status 1 gives
        // DataObjectEvent(1, null, 4) and drops the message. Status 20902002 with message m gives
        // DataObjectEvent(20902002, m, 4), and any other status, say 5, gives DataObjectEvent(0,
        // m, 4).
        if (result) {
            if (dataObject != null) {
                if (dataObject.getStatus() == 1) {
                    if (view != null) {
                        view.onAppActionEvent(new DataObjectEvent(1, null, dataType));
                    }
                } else if(dataObject.getStatus() == 20902002){
                    if (view != null) {
                        view.onAppActionEvent(new DataObjectEvent(20902002, dataObject.getMsg(), dataType));
                    }
                } else {
                    if (view != null) {
                        view.onAppActionEvent(new DataObjectEvent(0,
                                dataObject.getMsg(), dataType));
                    }
                }
                // Logged after the event is delivered, and written whether or not a view is
                // attached, so every reply with a body leaves its status and message in the log.
                BmLogUtils.e(new Object[]{"gl", "postResponse " + dataObject.getStatus() + "," + dataObject.getMsg()});
            } else {
                // A reply without a body, for example one that could not be parsed or had no
                // content, becomes status -1.
                BmLogUtils.e(new Object[]{"gl", "postResponse 2"});
                if (view != null) {
                    view.onAppActionEvent(new DataObjectEvent(-1, null, dataType));
                }

            }
        } else {
            // Only onFailure callbacks pass false, so status 2 always means the request itself
            // failed.
            BmLogUtils.e(new Object[]{"gl", "postResponse 3"});
            if (view != null) {
                view.onAppActionEvent(new DataObjectEvent(2, null, dataType));
            }
        }
    }
}
