/*
 * Fetches two paged lists, bills and cash flow, through BillModel's Retrofit calls and passes the
 * page info to the view. Each call is enqueued, so the request runs asynchronously and the outcome
 * arrives in onResponse or onFailure. In both methods, only a body with status 1 yields real data.
 * A non-1 status, a missing body or a transport failure all give the view null, so the view cannot
 * tell these cases apart.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.torvenix.pellanix.data.cashflow.BillBean;
import com.torvenix.pellanix.data.cashflow.FlowingInfo;
import com.torvenix.pellanix.data.model.task.ModelPageInfo;
import com.torvenix.pellanix.mvp.contract.BillListContract;
import com.torvenix.pellanix.mvp.model.BillModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BillFlowPresenter extends BaseRxPresenter implements BillListContract.Presenter {


    private BillListContract.View2 view;
    /**
     * Created in the constructor; both requests share this BillModel.
     */
    private BillListContract.Api model;

    public BillFlowPresenter(BillListContract.View2 view) {
        this.view = view;
        this.model = new BillModel();
    }

    @Override
    public void requestBillList(Map<String, String> map) {
        model.fetchBillList(map).enqueue(new Callback<DataObject<ModelPageInfo<BillBean>>>() {
            @Override
            public void onResponse(Call<DataObject<ModelPageInfo<BillBean>>> call,
                                   Response<DataObject<ModelPageInfo<BillBean>>> response) {
                // Retrofit leaves body() null for non-2xx responses and empty bodies, so HTTP
                // errors land in the else branch. The content may itself be null and is passed on
                // unchecked.
                if (response.body() != null && response.body().getStatus() == 1) {
                    ModelPageInfo<BillBean> billBeanInfo = response.body().getContent();

                    if (view != null) {
                        view.showBillList(billBeanInfo);
                    }
                } else {
                    if (view != null) {
                        view.showBillList(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<DataObject<ModelPageInfo<BillBean>>> call, Throwable t) {

                // Same null as a bad status, so the view has one signal for every kind of failure.
                if (view != null) {
                    view.showBillList(null);
                }
            }
        });
    }

    @Override
    public void requestFlowingList(Map<String, String> map) {
        model.fetchFlowingList(map).enqueue(new Callback<DataObject<ModelPageInfo<FlowingInfo>>>() {


            @Override
            public void onResponse(Call<DataObject<ModelPageInfo<FlowingInfo>>> call, Response<DataObject<ModelPageInfo<FlowingInfo>>> response) {

                // Same rule as the bill list: status 1 passes the page content, anything else
                // passes null.
                if (response.body() != null && response.body().getStatus() == 1) {

                    ModelPageInfo<FlowingInfo> flowInfo = response.body().getContent();

                    if (view != null) {
                        view.showFlowingList(flowInfo);
                    }
                } else {
                    if (view != null) {
                        view.showFlowingList(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<DataObject<ModelPageInfo<FlowingInfo>>> call, Throwable t) {

                if (view != null) {
                    view.showFlowingList(null);
                }
            }
        });
    }
}
