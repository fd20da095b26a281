package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.torvenix.pellanix.data.cashflow.RedCardBean;
import com.torvenix.pellanix.data.cashflow.UseRecordsBean;
import com.torvenix.pellanix.data.model.task.ModelPageInfo;
import com.torvenix.pellanix.mvp.contract.RedCardContract;
import com.torvenix.pellanix.mvp.model.RedCardModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter for red cards and their use records, using Retrofit callbacks rather than Rx.
 */
public class CashFlowPresenter extends BaseRxPresenter implements RedCardContract.Presenter {
    private RedCardContract.View view;
    private RedCardContract.Api model;

    public CashFlowPresenter(RedCardContract.View view) {
        this.view = view;
        model = new RedCardModel();
    }

    @Override
    public void requestUseRecords(Map<String, String> map) {
        model.fetchUseRecords(map).enqueue(new Callback<DataObject<ModelPageInfo<UseRecordsBean>>>() {
            @Override
            public void onResponse(Call<DataObject<ModelPageInfo<UseRecordsBean>>> call, Response<DataObject<ModelPageInfo<UseRecordsBean>>> response) {
                if (response.body() != null && response.body().getStatus() == 1){
                    // Content is assumed non-null when status is 1; a null page would throw on the
                    // next line.
                    ModelPageInfo<UseRecordsBean> pageInfo = response.body().getContent();
                    // Marks the page as successfully loaded before it reaches the view.
                    pageInfo.setRequestSuccess(true);
                    if (view != null){
                        view.showUseRecords(pageInfo);
                    }
                } else {
                    if (view != null){
                        // A null body or non-1 status gets the same code -1 and message as a
                        // network failure.
                        view.showCardError(-1,"网络开小差了,请稍候再试.");
                    }
                }

            }

            @Override
            public void onFailure(Call<DataObject<ModelPageInfo<UseRecordsBean>>> call, Throwable t) {
                if (view != null){
                    view.showCardError(-1,"网络开小差了,请稍候再试.");
                }

            }
        });

    }

    @Override
    public void requestRedCards(Map<String, String> map) {
         model.fetchRedCards(map).enqueue(new Callback<DataObject<RedCardBean>>() {
             @Override
             public void onResponse(Call<DataObject<RedCardBean>> call, Response<DataObject<RedCardBean>> response) {
                 // Any other outcome leaves the view untouched; only failures are logged.
                 if (response != null && response.body()!=null&&response.body().getStatus() == 1){
                     RedCardBean  redCardBean  =response.body().getContent();
                     if (view != null ){
                         view.showRedCard(redCardBean);
                     }
                 }
             }

             @Override
             public void onFailure(Call<DataObject<RedCardBean>> call, Throwable t) {
                 BmLogUtils.e(new Object[]{t.toString()});
             }
         });
    }
}
