/*
 * Loads game and trumpet lists and submits raw data through a repository model built in the
 * constructor, and forwards each result to the attached view. Every request runs on the io
 * scheduler and is delivered on the Android main thread, so the view callbacks run on the UI
 * thread. In each callback showLoading2 is called before the response is checked. handleErrorCode
 * may then consume the response; if it does not, content is shown only when the status is 1, and
 * otherwise the view gets null, with a toast of the server message for the two list calls.
 */
package com.melvoto.mvp.presenter;

import com.melvoto.AccountTransactionContext;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.GameEntity;
import com.melvoto.mvp.bean.TrumpetEntity;
import com.melvoto.mvp.contract.TrumpetContract;
import com.melvoto.mvp.model.GameTrumpetRepository;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * 列表页面的逻辑处理类
 */
public class AccountListPresenter extends BaseRxPresenter implements TrumpetContract.Presenter {

    /**
     * Every callback null-checks this view before calling it, so a null view only silences the
     * results.
     */
    private TrumpetContract.View2 view;
    private TrumpetContract.Model model;

    public AccountListPresenter(TrumpetContract.View2 view) {
        this.view = view;
        // The model is always a new GameTrumpetRepository, and no other model can be supplied from
        // outside.
        this.model = new GameTrumpetRepository();
    }

    @Override
    public void loadGamePage(boolean refresh, Map<String, Object> params) {
        // The refresh flag is passed straight to the model; this presenter does not read it
        // itself.
        model.requestGameList(refresh, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AtDataObject<List<GameEntity>>>() {
                    @Override
                    public void onError(Throwable e) {
                        // A transport failure ends in showGames(null), the same call a bad status
                        // produces, so the view cannot tell the two apart.
                        if (view != null) {
                            view.showLoading2();
                            view.showGames(null);
                        }
                    }

                    @Override
                    public void onNext(AtDataObject<List<GameEntity>> listAtDataObject) {
                        if (view != null) {
                            view.showLoading2();
                        }
                        // handleErrorCode runs on every non-null response before the status test.
                        // When it returns true nothing more is shown, not even a null list,
                        // although showLoading2 has already been called.
                        if (listAtDataObject != null && handleErrorCode(listAtDataObject.getStatus(), listAtDataObject.getMsg())) return;
                        // Success needs a non-null response, non-null content and a status of
                        // exactly 1. For example, status 1 with null content falls to the else
                        // branch and shows null.
                        if (listAtDataObject != null && listAtDataObject.getContent() != null &&listAtDataObject.getStatus() == 1) {
                            if (view != null) {
                                view.showGames(listAtDataObject.getContent());
                            }
                        } else {
                            // The toast needs the static application context. A null response
                            // skips the toast but still leads to showGames(null).
                            if (AccountTransactionContext.appContext != null && listAtDataObject != null) {
                                ToastUtils.show(AccountTransactionContext.appContext, listAtDataObject.getMsg());
                            }
                            if (view != null) {
                                view.showGames(null);
                            }
                        }
                    }
                });
    }

    /**
     * page is final because the anonymous subscriber reads it later, when the response arrives.
     */
    @Override
    public void loadTrumpetPage(Map<String, Object> params, final int page) {
        model.requestTrumpetList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AtDataObject<List<TrumpetEntity>>>() {
                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showLoading2();
                            // Failures report page 0 rather than the page that was asked for.
                            view.showTrumpets(null, 0);
                        }
                    }


                    @Override
                    public void onNext(AtDataObject<List<TrumpetEntity>> listAtDataObject) {
                        if (view != null) {
                            view.showLoading2();
                        }
                        if (listAtDataObject != null && handleErrorCode(listAtDataObject.getStatus(), listAtDataObject.getMsg())) return;
                        if (listAtDataObject != null && listAtDataObject.getContent() != null &&listAtDataObject.getStatus() == 1) {
                            if (view != null) {
                                // The requested page is passed back with the list, so the view
                                // receives both together.
                                view.showTrumpets(listAtDataObject.getContent(), page);
                            }
                        } else {
                            if (AccountTransactionContext.appContext != null && listAtDataObject != null) {
                                ToastUtils.show(AccountTransactionContext.appContext, listAtDataObject.getMsg());
                            }
                            if (view != null) {
                                view.showTrumpets(null, 0);
                            }
                        }
                    }
                });
    }

    @Override
    public void submitData(final String url, String data) {
        // url is only passed to the model and is not read inside the subscriber.
        model.requestData(url, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AtDataObject>() {
                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showLoading2();
                            view.showData(null);
                        }
                    }

                    @Override
                    public void onNext(AtDataObject listAtDataObject) {
                        if (view != null) {
                            view.showLoading2();
                        }
                        if (listAtDataObject != null && handleErrorCode(listAtDataObject.getStatus(), listAtDataObject.getMsg())) return;
                        // Unlike the two list calls, the response reaches showData whatever its
                        // status, even when it is null.
                        if (view != null) {
                            view.showData(listAtDataObject);
                        }
                    }
                });
    }
}
