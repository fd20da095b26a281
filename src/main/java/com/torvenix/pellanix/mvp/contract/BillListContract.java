/*
 * Declares the roles for fetching paged bill records and paged cash-flow records. Both requests
 * take a string-to-string parameter map and, through a Retrofit Call, yield a DataObject around a
 * ModelPageInfo page, which the view receives already unwrapped.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.cashflow.BillBean;
import com.torvenix.pellanix.data.cashflow.FlowingInfo;
import com.torvenix.pellanix.data.model.task.ModelPageInfo;

import java.util.Map;

import retrofit2.Call;

/** 账单列表 + 流水列表 */
public interface BillListContract {

    interface View2 {
        void showBillList(ModelPageInfo<BillBean> info);
        void showFlowingList(ModelPageInfo<FlowingInfo> info);
    }

    interface Presenter {
        void requestBillList(Map<String, String> param);
        void requestFlowingList(Map<String, String> param);
    }

    interface Api {
        Call<DataObject<ModelPageInfo<BillBean>>> fetchBillList(Map<String, String> map);
        Call<DataObject<ModelPageInfo<FlowingInfo>>> fetchFlowingList(Map<String, String> map);
    }

}
