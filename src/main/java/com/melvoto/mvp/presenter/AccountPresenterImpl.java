/*
 * Presenter for the account screen that fetches three kinds of data through its own
 * AccountRepository and forwards the results to the View2 it was built with. Each load method runs
 * its request on the io scheduler and receives results on the Android main thread, so view and
 * toast calls happen on the UI thread. Every response first goes through handleErrorCode, and only
 * then is status 1 treated as success. The trumpet-list and account-value paths end with a view
 * call carrying either data or a failure marker, while the account-detail request in start calls
 * showLoading2 on success and otherwise shows a toast.
 */
package com.melvoto.mvp.presenter;

import android.content.Context;

import com.melvoto.R;
import com.melvoto.mvp.bean.AccountValueBean;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.TrumpetEntity;
import com.melvoto.mvp.contract.AccountValueContract;
import com.melvoto.mvp.model.AccountRepository;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class AccountPresenterImpl extends BaseRxPresenter implements AccountValueContract.Presenter {
    /**
     * Receives every result; each callback checks it for null before calling it.
     */
    private AccountValueContract.View2 view;
    /**
     * Built in the constructor rather than passed in, so each presenter instance owns its own
     * repository.
     */
    private AccountValueContract.Model model;

    public AccountPresenterImpl(AccountValueContract.View2 view) {
        this.view = view;
        this.model = new AccountRepository();
    }

    @Override
    public void loadTrumpetList(Map<String, Object> map) {
        model.requestTrumpetList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AtDataObject<List<TrumpetEntity>>>() {
                    @Override
                    public void onNext(AtDataObject<List<TrumpetEntity>> listAtDataObject) {
                        handleTrumpetsResult(listAtDataObject);
                    }

                    // Worked cases: status 1 with a non-null list shows that list; status 1 with
                    // null content, or any other status that handleErrorCode does not claim, sends
                    // a null list instead.
                    public void handleTrumpetsResult(AtDataObject<List<TrumpetEntity>> listAtDataObject) {
                        // handleErrorCode gets the first look at status and message; a true return
                        // means the response is taken care of there and the view is not called at
                        // all.
                        if (listAtDataObject != null && handleErrorCode(listAtDataObject.getStatus(),listAtDataObject.getMsg())){
                            return;
                        }
                        if (listAtDataObject != null && listAtDataObject.getContent() != null && listAtDataObject.getStatus() == 1) {
                            if (view != null) {
                                view.showTrumpetList(listAtDataObject.getContent());
                            }
                        } else {
                            if (view != null) {
                                view.showTrumpetList((List<TrumpetEntity>) null);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showTrumpetList((List<TrumpetEntity>) null);
                        }
                    }
                });
    }

    @Override
    public void loadAccountValue(Map<String, Object> map) {
        model.requestAccountValue(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AtDataObject<AccountValueBean>>() {
                    @Override
                    public void onNext(AtDataObject<AccountValueBean> accountValueBeanAtDataObject) {
                        handleAccountValueResult(accountValueBeanAtDataObject);

                    }

                    // Unlike the trumpet list, success here needs only status 1 and content may be
                    // null; the whole wrapper goes to the view, marked through setReqResult.
                    public void handleAccountValueResult(AtDataObject<AccountValueBean> accountValueBeanAtDataObject) {
                        if (accountValueBeanAtDataObject != null && handleErrorCode(accountValueBeanAtDataObject.getStatus(),accountValueBeanAtDataObject.getMsg())){
                            return;
                        }
                        if (accountValueBeanAtDataObject != null &&  accountValueBeanAtDataObject.getStatus() == 1) {
                            // The view reads this flag rather than re-checking the status, so the
                            // flag has to be set before showAccountValue is called.
                            accountValueBeanAtDataObject.setReqResult(true);
                            if (view != null) {
                                view.showAccountValue(accountValueBeanAtDataObject);
                            }
                        } else {
                            accountValueBeanAtDataObject.setReqResult(false);
                            if (view != null) {
                                view.showAccountValue(accountValueBeanAtDataObject);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            // A new wrapper built with false is sent, so showAccountValue receives
                            // an object rather than null on this path too.
                            view.showAccountValue(new AtDataObject<AccountValueBean>(false));
                        }

                    }
                });
    }

    @Override
    public void start(Context context, Map<String, Object> map) {
        // The context parameter is captured by the subscriber and used only for toasts and the
        // string lookup below.
        model.requestAccountDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AtDataObject>() {
                    @Override
                    public void onNext(AtDataObject atDataObject) {
                        handleAccountDetailResult(atDataObject);
                    }

                    public void handleAccountDetailResult(AtDataObject atDataObject) {
                        if (atDataObject != null && handleErrorCode(atDataObject.getStatus(),atDataObject.getMsg())){
                            return;
                        }
                        // Success only triggers showLoading2; the response content is never read.
                        if (atDataObject != null && atDataObject.getStatus() == 1) {
                            if (view != null) {
                                view.showLoading2();
                            }
                        } else {
                            ToastUtils.show(context, atDataObject.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A toast appears only when the network is unavailable at the time of the
                        // error; any other error ends without feedback.
                        if (!BmNetWorkUtils.isNetworkAvailable()){
                            ToastUtils.show(context,context.getString(R.string.net_work_not_connect));
                        }
                    }
                });
    }
}
