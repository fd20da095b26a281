/*
 * Declares the recharge contract: a Flowable for recharge info keyed by a long user id, and a
 * Retrofit Call for paginated use records driven by a String map. The View and Callback each
 * mirror both requests.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.cashflow.BmRechargeBean;
import com.torvenix.pellanix.data.cashflow.UseRecordsBean;
import com.torvenix.pellanix.data.model.task.ModelPageInfo;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.Call;

public interface RechargeContract {

    interface RechargeApi {
        //充值信息
        Flowable<DataObject<BmRechargeBean>> requestRechargeBean(long userId);

        //使用记录列表
        Call<DataObject<ModelPageInfo<UseRecordsBean>>> requestUseRecords(Map<String, String> pages);
    }

    interface RechargeView {
        //充值信息
        void showRecharge(long userId);

        //使用记录列表
        void showUseRecords(Map<String, String> pages);
    }

    interface RechargeCallback {
        //充值信息
        void onRechargeLoaded(BmRechargeBean rechargeBean);

        //使用记录列表
        void onUseRecordsLoaded(ModelPageInfo<UseRecordsBean> modelPage);
    }

}
