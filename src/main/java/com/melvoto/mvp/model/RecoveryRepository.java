/*
 * Backs the recovery statistics contract with purchase data. Statistics for a title type and a
 * beforeDays window come from getAlreadyPurchasedStatistics, and the records, typed as
 * InAuditBean, from getAlreadyPurchasedList on the AccountTransactionRequest singleton. The
 * Context is forwarded to both calls, and no state is kept.
 */
package com.melvoto.mvp.model;

import android.content.Context;

import com.melvoto.http.AccountTransactionRequest;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.InAuditBean;
import com.melvoto.mvp.bean.RecoveryRecordStatisticsBean;
import com.melvoto.mvp.contract.RecoveryStatsContract;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public class RecoveryRepository implements RecoveryStatsContract.Model {
    @Override
    public Flowable<AtDataObject<RecoveryRecordStatisticsBean>> requestStatistics(Context context, int titleType, int beforeDays) {
        return AccountTransactionRequest.getInstance().getAlreadyPurchasedStatistics(context, titleType, beforeDays);
    }

    @Override
    public Flowable<AtDataObject<List<InAuditBean>>> requestRecords(Context context, Map<String, Object> params) {
        return AccountTransactionRequest.getInstance().getAlreadyPurchasedList(context, params);
    }

}
