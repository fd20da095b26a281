/*
 * Fetches new-year, order and payment-channel data for a cash-flow view through a NewYearModel
 * created in the constructor. Two requests use Retrofit Call.enqueue callbacks, and one uses an
 * RxJava stream run on the IO scheduler and observed on the main thread. Each success path
 * requires status 1 before data reaches the view. The new-year request also reports failure, using
 * a NewYearBean marked unsuccessful.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.torvenix.pellanix.data.cashflow.NewYearBean;
import com.torvenix.pellanix.data.cashflow.OrderBean;
import com.torvenix.pellanix.data.cashflow.PayAisleInfoBean;
import com.torvenix.pellanix.mvp.contract.CashFlowContract;
import com.torvenix.pellanix.mvp.model.NewYearModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CashflowPresenter2  extends BaseRxPresenter implements CashFlowContract.Presenter3 {

    /**
     * Null-checked before each view call here, since callbacks arrive after the request method has
     * returned.
     */
    private CashFlowContract.View3 view;
    private CashFlowContract.Model3 model;

    public CashflowPresenter2(CashFlowContract.View3 view) {
        this.view = view;
        this.model = new NewYearModel();
    }

    @Override
    public void requestNewYear() {
        model.loadNewYear()
                .enqueue(new Callback<NewYearBean>() {
                    @Override
                    public void onResponse(Call<NewYearBean> call, Response<NewYearBean> response) {
                        NewYearBean body = response.body();
                        // Only a non-null body with status 1 counts as success; it is flagged with
                        // setRequestSuccess(true) so the view can tell it from the placeholder
                        // built in the else branch.
                        if (response.body() != null && response.body().getStatus() == 1) {
                            //加载成功
                            body.setRequestSuccess(true);

                            if (view != null) {
                                view.showNewYear(body);
                            }
                        } else {
                            //加载失败

                            if (view != null) {
                                // A fresh NewYearBean(false) stands in for both a bad status and a
                                // transport failure, so an attached view gets one showNewYear call
                                // per request.
                                view.showNewYear(new NewYearBean(false));
                            }

                        }
                    }
                    @Override
                    public void onFailure(Call<NewYearBean> call, Throwable t) {
                        //加载失败

                        if (view != null) {
                            view.showNewYear(new NewYearBean(false));
                        }

                    }
                });
    }



    @Override
    public void requestOrder(Map<String, String> map) {
        model.loadOrder(map).enqueue(new Callback<DataObject<OrderBean>>() {
            @Override
            public void onResponse(Call<DataObject<OrderBean>> call, Response<DataObject<OrderBean>> response) {
                // Only status 1 reaches showOrder; any other status and any transport failure
                // leave the view without a call.
                if (response.body() != null && response.body().getStatus() == 1) {
                    OrderBean orderBean = response.body().getContent();
                    //加载成功
                    if (view != null) {
                        view.showOrder(orderBean);
                    }

                }
            }

            @Override
            public void onFailure(Call<DataObject<OrderBean>> call, Throwable t) {
                //加载失败

            }
        });
    }


    @Override
    public void requestPayAisle(HashMap<String, String> map) {
        // Unlike the two Call-based requests, this one is an RxJava stream: the model call runs on
        // the IO scheduler and the result is observed on the main thread.
        model.loadPayAisle(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object result) {
                        onPayAisleResult((PayAisleInfoBean) result);

                    }

                    public void onPayAisleResult(PayAisleInfoBean body) {
                        // Only a non-null body with status 1 is shown; other results produce no
                        // view call, and errors go to DefaultSubscriber's handling.
                        if (body != null && body.getStatus() == 1) {
                            //成功
                            if (view != null) {
                                view.showPayAisle(body);
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
}
