/*
 * Loads recharge product data and usage records and hands each to the view callback as an object
 * flagged for success. showRecharge uses a reactive request run on the io scheduler and observed
 * on the main thread, while showUseRecords enqueues a Retrofit call. In both, a good reply passes
 * the server content with requestSuccess set to true. Any other outcome passes a new object built
 * with false, so the view always gets a non-null object and reads the flag to tell success from
 * failure.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.torvenix.pellanix.data.cashflow.BmRechargeBean;
import com.torvenix.pellanix.data.cashflow.UseRecordsBean;
import com.torvenix.pellanix.data.model.task.ModelPageInfo;
import com.torvenix.pellanix.mvp.contract.RechargeContract;
import com.torvenix.pellanix.mvp.model.RechargeModelImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * [充值信息Presenter]
 */

public class RechargePresenter extends BaseRxPresenter implements RechargeContract.RechargeView {
    /**
     * Not checked for null in the constructor; each delivery tests it first.
     */
    private RechargeContract.RechargeCallback view;
    private RechargeContract.RechargeApi model;

    public RechargePresenter(RechargeContract.RechargeCallback view) {
        this.view = view;
        this.model = new RechargeModelImpl();
    }

    @Override
    public void showRecharge(long prodId) {
        model.requestRechargeBean(prodId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleRecharge((DataObject<BmRechargeBean>) o);
                    }

                    public void handleRecharge(DataObject<BmRechargeBean> result) {
                        if (result != null && result.getContent() != null && result.getStatus() == 1) {
                            BmRechargeBean rechargeBean = result.getContent();
                            // The server's content object is marked successful in place before
                            // delivery.
                            rechargeBean.setRequestSuccess(true);
                            if (view != null) view.onRechargeLoaded(rechargeBean);
                        } else {
                            // A failure bean carries only the false flag, because no server
                            // content is used.
                            BmRechargeBean rechargeBean = new BmRechargeBean(false);
                            if (view != null) view.onRechargeLoaded(rechargeBean);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The error itself is not passed on; the view gets the same kind of bean
                        // as for a rejected response.
                        BmRechargeBean rechargeBean = new BmRechargeBean(false);
                        if (view != null) view.onRechargeLoaded(rechargeBean);
                    }
                });
    }

    @Override
    public void showUseRecords(Map<String, String> paramsMap) {
        model.requestUseRecords(paramsMap).enqueue(new Callback<DataObject<ModelPageInfo<UseRecordsBean>>>() {
            @Override
            public void onResponse(Call<DataObject<ModelPageInfo<UseRecordsBean>>> call, Response<DataObject<ModelPageInfo<UseRecordsBean>>> response) {
                // Status 1 is accepted only together with non-null content; otherwise the
                // failure result below is used.
                if (response.body() != null && response.body().getContent() != null && response.body().getStatus() == 1) {
                    ModelPageInfo<UseRecordsBean> useRecordsBeanModelPageInfo = response.body().getContent();
                    // The page object from the server is flagged in place before it reaches the
                    // view.
                    useRecordsBeanModelPageInfo.setRequestSuccess(true);
                    if (view != null) view.onUseRecordsLoaded(useRecordsBeanModelPageInfo);
                } else {
                    ModelPageInfo<UseRecordsBean> useRecordsBeanModelPageInfo = new ModelPageInfo<>(false);
                    if (view != null) view.onUseRecordsLoaded(useRecordsBeanModelPageInfo);
                }
            }

            @Override
            public void onFailure(Call<DataObject<ModelPageInfo<UseRecordsBean>>> call, Throwable t) {
                // A transport failure gives the same empty failure page as a rejected reply.
                ModelPageInfo<UseRecordsBean> useRecordsBeanModelPageInfo = new ModelPageInfo<>(false);
                if (view != null) view.onUseRecordsLoaded(useRecordsBeanModelPageInfo);
            }
        });
    }
}
