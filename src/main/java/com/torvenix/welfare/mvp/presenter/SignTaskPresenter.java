/*
 * Drives the sign-in screen: each public method reads the common request parameters and asks
 * SignModelImpl for one sign-related call. The call runs on a new background thread, and each
 * DataObject reply is handled on the Android main thread. Replies go first through the inherited
 * handleErrorCode. Then a status of 1 hands the content to the matching view callback, while other
 * statuses, a null reply or a stream error end in a null callback or a toast. Every request method
 * except loadSignTaskInfo returns at once when SystemUserCache reports no login, and all five
 * share the view, context and model set in the constructor.
 */
package com.torvenix.welfare.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.pellanix.basecommonlib.utils.CommonParams;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.welfare.bean.SignTaskInfoBean;
import com.torvenix.welfare.bean.SignTaskTotalSignBean;
import com.torvenix.welfare.bean.SupplementarySignBean;
import com.torvenix.welfare.mvp.contract.SignContract;
import com.torvenix.welfare.mvp.model.SignModelImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * Extends BaseRxPresenter to reuse its handleErrorCode check, which every onNext here runs before
 * it looks at the status.
 */
public class SignTaskPresenter extends BaseRxPresenter implements SignContract.SignPresenter {

    private SignContract.SignView view;
    private Context context;
    private SignModelImpl model;

    public SignTaskPresenter(SignContract.SignView view, Context context) {
        this.view = view;
        this.context = context;
        // The model is created here rather than passed in, so each presenter owns its own
        // SignModelImpl.
        model = new SignModelImpl();
    }

    @Override
    public void loadSignTaskInfo() {
        Map<String, String> paramsMap = CommonParams.get(context);
        // Only the token is read from the cached user, and this method does not check login first,
        // unlike the other four requests.
        SystemUserCache loginStatus = SystemUserCache.loadUserCache();
        // The network call is subscribed on a new thread and observed on the main thread, so the
        // view and toast calls below run on the UI thread.
        model.getSignTaskInfo(loginStatus.token, paramsMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // Unchecked cast: the generic type is not verified at runtime, so a reply
                        // with another content type would only fail where the content is used.
                        DataObject<SignTaskInfoBean> object = (DataObject<SignTaskInfoBean>) o;
                        // The view check comes before the null-reply check, so with no view even
                        // the toast for a null reply is skipped.
                        if (view == null)
                            return;
                        if (object != null) {
                            // When the inherited handler claims this status and message, the
                            // callback stops without notifying the view.
                            if (handleErrorCode(object.getStatus(), object.getMsg()))
                                return;
                            // Status 1 is the only success value, and the content is passed on
                            // even if it is null.
                            if (object.getStatus() == 1) {
                                view.showSignTaskInfo(object.getContent());
                            } else {
                                // For a failed status the server message is toasted only if it is
                                // non-empty, but the view is always told null afterwards; e.g.
                                // status 0 with message m toasts m and then calls
                                // showSignTaskInfo(null).
                                if (!TextUtils.isEmpty(object.getMsg()) && context != null)
                                    ToastUtils.show(context, object.getMsg());
                                view.showSignTaskInfo(null);
                            }
                        } else {
                            ToastUtils.show(context, "网络开小差了,请稍后重试");
                            view.showSignTaskInfo(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base subscriber's error handling runs first, then the view gets null
                        // and a fixed retry toast.
                        super.onError(e);
                        if (view == null)
                            return;
                        view.showSignTaskInfo(null);
                        if (context != null)
                            ToastUtils.show(context, "网络开小差了,请稍后重试");
                    }
                });
    }

    @Override
    public void loadSupplementarySign() {
        // Without a logged-in user nothing is requested and the view is never called.
        if (!SystemUserCache.checkLoginStatus())
            return;
        Map<String, String> paramsMap = CommonParams.get(context);
        SystemUserCache loginStatus = SystemUserCache.loadUserCache();
        model.signTask2(loginStatus.token, paramsMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The reply content is an Integer, but on success the view receives the
                        // whole DataObject, not just the content.
                        DataObject<Integer> object = (DataObject<Integer>) o;
                        if (view == null)
                            return;
                        if (object != null) {
                            if (handleErrorCode(object.getStatus(), object.getMsg()))
                                return;
                        }
                        if (object != null) {
                            if (object.getStatus() == 1) {
                                view.showSignResult(object);
                            } else {
                                // Unlike loadSignTaskInfo, a failed status with a message only
                                // toasts and leaves the view uncalled; showSignResult(null) comes
                                // only when the message is empty or context is null. Example:
                                // status 2 with message m toasts m, while status 2 with an empty
                                // message calls showSignResult(null).
                                if (!TextUtils.isEmpty(object.getMsg()) && context != null)
                                    ToastUtils.show(context, object.getMsg());
                                else
                                    view.showSignResult(null);
                            }
                        } else {
                            view.showSignResult(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors give the view null without any toast, unlike loadSignTaskInfo.
                        super.onError(e);
                        if (view == null)
                            return;
                        view.showSignResult(null);
                    }
                });
    }

    @Override
    public void signIn(String date) {
        if (!SystemUserCache.checkLoginStatus())
            return;
        Map<String, String> paramsMap = CommonParams.get(context);
        // The caller's date string is added to the common parameters as given, with no format
        // check here.
        paramsMap.put("date", date);
        // This request sends only the parameter map, with no token argument.
        model.getSupplementarySign(paramsMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        DataObject<SupplementarySignBean> object = (DataObject<SupplementarySignBean>) o;
                        if (view == null)
                            return;
                        if (object != null) {
                            if (handleErrorCode(object.getStatus(), object.getMsg()))
                                return;
                        }
                        if (object != null) {
                            if (object.getStatus() == 1) {
                                view.showSupplementarySign(object.getContent());
                            } else {
                                // Same failure rule as loadSupplementarySign: a non-empty message
                                // is toasted with no view call, otherwise
                                // showSupplementarySign(null) is called.
                                if (!TextUtils.isEmpty(object.getMsg()) && context != null)
                                    ToastUtils.show(context, object.getMsg());
                                else
                                    view.showSupplementarySign(null);
                            }
                        } else {
                            view.showSupplementarySign(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view == null)
                            return;
                        view.showSupplementarySign(null);
                    }
                });
    }

    @Override
    public void loadSignTotal() {
        if (!SystemUserCache.checkLoginStatus())
            return;
        Map<String, String> paramsMap = CommonParams.get(context);
        // Fetches the sign total from the parameter map alone; like signIn, no token is passed.
        model.getSignTotal(paramsMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        DataObject<SignTaskTotalSignBean> object = (DataObject<SignTaskTotalSignBean>) o;
                        if (view == null)
                            return;
                        if (object != null) {
                            if (handleErrorCode(object.getStatus(), object.getMsg()))
                                return;
                        }
                        if (object != null) {
                            if (object.getStatus() == 1) {
                                view.showSignTotal(object.getContent());
                            } else {
                                // A non-empty failure message is toasted without a view call; only
                                // an empty message or missing context leads to
                                // showSignTotal(null).
                                if (!TextUtils.isEmpty(object.getMsg()) && context != null)
                                    ToastUtils.show(context, object.getMsg());
                                else
                                    view.showSignTotal(null);
                            }
                        } else {
                            view.showSignTotal(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view == null)
                            return;
                        view.showSignTotal(null);
                    }
                });
    }

    @Override
    public void refreshSignStatus() {
        if (!SystemUserCache.checkLoginStatus())
            return;
        Map<String, String> paramsMap = CommonParams.get(context);
        // Calls the statistics endpoint but reads the reply as the same SignTaskTotalSignBean as
        // loadSignTotal, delivering it through the separate callback showSignTotalAfterSign.
        model.getSignStatistics(paramsMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        DataObject<SignTaskTotalSignBean> object = (DataObject<SignTaskTotalSignBean>) o;
                        if (view == null)
                            return;
                        if (object != null) {
                            if (handleErrorCode(object.getStatus(), object.getMsg()))
                                return;
                        }
                        if (object != null) {
                            if (object.getStatus() == 1) {
                                view.showSignTotalAfterSign(object.getContent());
                            } else {
                                // Same failure rule as the other logged-in requests: toast alone
                                // when a message exists, otherwise showSignTotalAfterSign(null).
                                if (!TextUtils.isEmpty(object.getMsg()) && context != null)
                                    ToastUtils.show(context, object.getMsg());
                                else
                                    view.showSignTotalAfterSign(null);
                            }
                        } else {
                            view.showSignTotalAfterSign(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view == null)
                            return;
                        view.showSignTotalAfterSign(null);
                    }
                });
    }
}
