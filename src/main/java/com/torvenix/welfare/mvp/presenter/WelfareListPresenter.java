/*
 * Feeds the welfare list screen from WelfareListModelImpl with two independent requests. Each
 * reads the common parameters, runs off the main thread and reports on it. loadWelfareList adds
 * two fixed parameters and sends every outcome to either showWelfareList or showError.
 * loadSignTaskInfo follows the sign-in info request of the sign screen, but it never toasts a
 * server message and has no error-code pre-check.
 */
package com.torvenix.welfare.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.pellanix.basecommonlib.utils.CommonParams;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.WelfareListBean;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.welfare.bean.SignTaskInfoBean;
import com.torvenix.welfare.mvp.contract.WelfareListContract;
import com.torvenix.welfare.mvp.model.WelfareListModelImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class WelfareListPresenter  extends BaseRxPresenter implements WelfareListContract.WelfareListPresenter {

    private Context context;
    private WelfareListContract.WelfareListView view;
    private WelfareListModelImpl model;

    public WelfareListPresenter(Context context, WelfareListContract.WelfareListView view) {
        this.context = context;
        this.view = view;
        model = new WelfareListModelImpl();
    }

    @Override
    public void loadWelfareList() {
        Map<String, String> paramsMap = CommonParams.get(context);
        // Two fixed values are added on top of the common parameters, replacing any entries with
        // the same keys.
        paramsMap.put("platformSource", "2");
        paramsMap.put("appId", "0");
        // Uses the IO scheduler, whereas loadSignTaskInfo below uses a new thread for each call.
        model.getWelfareList(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        DataObject<List<WelfareListBean>> object = (DataObject<List<WelfareListBean>>) o;
                        if (view != null) {
                            if (object != null) {
                                // Success needs status 1 and at least one item; anything else
                                // reaches showError with the server status and message. For
                                // example, status 1 with an empty list gives showError(1, msg).
                                if (1 == object.getStatus() &&
                                        object.getContent() != null && object.getContent().size() > 0) {
                                    view.showWelfareList(object.getContent());
                                } else {
                                    view.showError(object.getStatus(), object.getMsg());
                                }
                            } else {
                                // A null reply and a stream error both become status -1 with an
                                // empty message, so the view sees the same code for both.
                                view.showError(-1, "");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showError(-1, "");
                        }
                    }
                });
    }

    @Override
    public void loadSignTaskInfo() {
        Map<String, String> paramsMap = CommonParams.get(context);
        SystemUserCache loginStatus = SystemUserCache.loadUserCache();
        model.getSignTaskInfo(loginStatus.token, paramsMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        DataObject<SignTaskInfoBean> object = (DataObject<SignTaskInfoBean>) o;
                        if (view == null)
                            return;
                        if (object != null) {
                            // Status 1 passes the content on; any other status shows no toast,
                            // whatever the message, and gives the view null.
                            if (object.getStatus() == 1) {
                                view.showSignTaskInfo(object.getContent());
                            } else {
                                if (!TextUtils.isEmpty(object.getMsg())) {
                                    // 此处不弹出提示
                                    Context toastContext = context;
                                }
                                view.showSignTaskInfo(null);
                            }
                        } else {
                            // Only a null reply triggers the fixed retry toast in onNext, followed
                            // by a null callback.
                            ToastUtils.show(context, "网络开小差了,请稍后重试");
                            view.showSignTaskInfo(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the base handling runs first, then the view gets null and a
                        // fixed retry toast if a context exists.
                        super.onError(e);
                        if (view == null)
                            return;
                        view.showSignTaskInfo(null);
                        if (context != null)
                            ToastUtils.show(context, "网络开小差了,请稍后重试");
                    }
                });
    }

}
