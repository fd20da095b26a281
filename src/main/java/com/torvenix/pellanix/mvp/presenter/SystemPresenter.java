/*
 * Wraps the settings model for configuration, feedback, report, suggestion and new-user requests,
 * each run on an RxJava io thread and observed on the Android main thread. Configuration and
 * new-user results go to the view as content, null or a coded event. Feedback, report and
 * requestNewUser act only on a non-empty response: they call the view on status 1 and otherwise
 * show the server message as a toast. Errors in those three are left to DefaultSubscriber's own
 * handling, while the other two report errors to the view.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;

import com.pellanix.basecommonlib.entity.ConfigurationInformationInfo;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.pellanix.data.events.SysUserEvent;
import com.torvenix.pellanix.data.model.userinfo.BmNewUserInfo;
import com.torvenix.pellanix.mvp.contract.ConfigContract;
import com.torvenix.pellanix.mvp.model.SettingsModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class SystemPresenter implements ConfigContract.Presenter {
    private ConfigContract.View2 view;
    private ConfigContract.Api model;
    /**
     * Used for the toasts shown when a submit call returns a status other than 1.
     */
    private Context context;

    public SystemPresenter(Context context, ConfigContract.View2 view) {
        this.context = context;
        this.view = view;
        model = new SettingsModel();
    }

    @Override
    public void requestConfig(String action, Map<String, Object> params) {
        model.fetchConfig(action, params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<DataObject>() {
            @Override
            public void onNext(DataObject dataObject) {
                handleSought(dataObject);
            }

            public void handleSought(DataObject<ConfigurationInformationInfo> data) {
                // A null response, null content or any status other than 1 all give
                // showConfig(null).
                if (data == null || data.getContent() == null || data.getStatus() != 1) {
                    if (view != null) {
                        view.showConfig(null);
                    }
                } else {
                    if (view != null) {
                        view.showConfig(data.getContent());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.showConfig(null);
                }
            }
        });
    }

    @Override
    public void requestFeedback(Map<String, Object> params) {
        model.submitFeedback(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<DataObject>() {
            @Override
            public void onNext(DataObject dataObject) {
                handleFeedback(dataObject);
            }

            public void handleFeedback(DataObject data) {
                // A response that ObjectUtils.isEmpty treats as empty produces neither a view call
                // nor a toast.
                if (!ObjectUtils.isEmpty(data)) {
                    if (data.getStatus() == 1) {
                        if (view != null) {
                            // On status 1 the only view call is hideLoading; no content is read
                            // from the response.
                            view.hideLoading();
                        }
                    } else {
                        ToastUtils.show(context, data.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only the base class handling runs; the view is not called from here on error.
                super.onError(e);
            }
        });
    }

    @Override
    public void requestReport(String action, Map<String, Object> params) {
        // action is not sent to the model; it is only captured so the callback can hand it back to
        // the view with params.
        model.submitReport(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<DataObject>() {
            @Override
            public void onNext(DataObject dataObject) {
                handleResult(dataObject);
            }

            public void handleResult(DataObject data) {
                if (!ObjectUtils.isEmpty(data)) {
                    if (data.getStatus() == 1) {
                        if (view != null) {
                            // On status 1 the view receives the same action and params the caller
                            // passed in, not anything from the response.
                            view.showRequestError(action, params);
                        }
                    } else {
                        ToastUtils.show(context, data.getMsg());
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
    public void requestNewUser(String action, Map<String, Object> params) {
        // Submits params through model.submitSuggestion and handles the result exactly as
        // requestReport does.
        model.submitSuggestion(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<DataObject>() {
            @Override
            public void onNext(DataObject dataObject) {
                handleResult(dataObject);
            }

            public void handleResult(DataObject data) {
                if (!ObjectUtils.isEmpty(data)) {
                    if (data.getStatus() == 1) {
                        if (view != null) {
                            view.showRequestError(action, params);
                        }
                    } else {
                        ToastUtils.show(context, data.getMsg());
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
    public void requestSuggestion(Map<String, Object> params) {
        // Fetches new-user info through model.fetchNewUserInfo and reports the outcome as a
        // SysUserEvent.
        model.fetchNewUserInfo(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<DataObject>() {
            @Override
            public void onNext(DataObject dataObject) {
                handleNewUser(dataObject);
            }

            public void handleNewUser(DataObject<BmNewUserInfo> data) {
                if (data == null || data.getContent() == null || data.getStatus() != 1) {
                    if (view != null) {
                        // A rejected response is reported with code 0 and the server message. Code
                        // 1 below carries the BmNewUserInfo content, and onError uses code 2 with
                        // no payload, so the view can tell the three outcomes apart by the first
                        // argument.
                        view.showUserEvent(new SysUserEvent(0, null, data.getMsg()));
                    }
                } else {
                    BmNewUserInfo newUserInfo = data.getContent();
                    if (view != null) {
                        view.showUserEvent(new SysUserEvent(1, newUserInfo, null));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.showUserEvent(new SysUserEvent(2, null, null));
                }
            }
        });
    }
}
