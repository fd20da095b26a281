/*
 * Fetches card and cash-coupon pages and performs card actions through a CardModelImpl created in
 * the constructor, and reports each outcome to the CardCallback given there. The two list requests
 * use Retrofit Call.enqueue, whose callbacks Retrofit delivers on the Android main thread. The
 * card action uses an RxJava stream that is subscribed on the io scheduler and observed on the
 * main thread. Every failure path hands the view null instead of data, and each view call is
 * guarded, so a null callback only drops results.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.torvenix.pellanix.data.cashflow.BmCardBean;
import com.torvenix.pellanix.data.cashflow.CashCouponBean;
import com.torvenix.pellanix.data.model.task.ModelPageInfo;
import com.torvenix.pellanix.mvp.contract.CardContract;
import com.torvenix.pellanix.mvp.model.CardModelImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardCouponPresenter extends BaseRxPresenter implements CardContract.CardView2 {
    /**
     * Receives all results. It may be null, in which case responses arrive and are discarded
     * without any view call.
     */
    private CardContract.CardCallback view;
    private CardContract.CardApi model;

    public CardCouponPresenter(CardContract.CardCallback view) {
        this.view = view;
        model = new CardModelImpl();
    }

    @Override
    public void showCardList(Map<String, String> map) {
        model.requestCardList(map).enqueue(new Callback<DataObject<ModelPageInfo<BmCardBean>>>() {
            @Override
            public void onResponse(Call<DataObject<ModelPageInfo<BmCardBean>>> call, Response<DataObject<ModelPageInfo<BmCardBean>>> response) {
                // A missing body or any status other than 1 counts as failure, the same as a
                // network error. On success only the page content is passed on, and that content
                // is not itself checked for null.
                if (response.body() == null || response.body().getStatus() != 1) {
                    if (view != null) {
                        view.onCardListLoaded(null);
                    }
                } else {
                    ModelPageInfo<BmCardBean> modelPageInfo = response.body().getContent();
                    if (view != null) {
                        view.onCardListLoaded(modelPageInfo);
                    }
                }
            }

            @Override
            public void onFailure(Call<DataObject<ModelPageInfo<BmCardBean>>> call, Throwable t) {
                if (view != null) {
                    view.onCardListLoaded(null);
                }
            }

        });
    }

    @Override
    public void showCashCouponList(Map<String, String> map) {
        // The request map's flag entry is read again at response time and handed back with every
        // outcome, failures included, so the view gets the same value it sent. It is null when the
        // map has no flag.
        model.requestCashCouponList(map).enqueue(new Callback<DataObject<ModelPageInfo<CashCouponBean>>>() {
            @Override
            public void onResponse(Call<DataObject<ModelPageInfo<CashCouponBean>>> call, Response<DataObject<ModelPageInfo<CashCouponBean>>> response) {
                if (response.body() == null || response.body().getStatus() != 1) {
                    if (view != null) {
                        view.onCashCouponListLoaded(null, map.get("flag"));
                    }
                } else {
                    ModelPageInfo<CashCouponBean> modelPageInfo = response.body().getContent();
                    if (view != null) {
                        view.onCashCouponListLoaded(modelPageInfo, map.get("flag"));
                    }
                }
            }

            @Override
            public void onFailure(Call<DataObject<ModelPageInfo<CashCouponBean>>> call, Throwable t) {
                if (view != null) {
                    view.onCashCouponListLoaded(null, map.get("flag"));
                }
            }

        });
    }

    @Override
    public void showCardAction(Map<String, Object> map) {
        // Unlike the list calls, no status is checked here. Any emitted DataObject reaches the
        // view whole, and only a stream error turns into null.
        model.requestCardAction(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((DataObject) o);
                    }

                    public void handleResult(DataObject object) {
                        if (view != null) {
                            view.onCardResult(object);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (view != null) {
                            view.onCardResult(null);
                        }
                    }

                });
    }

}
