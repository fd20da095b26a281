/*
 * Gives the recovery record screen its data from the AccountTransactionRequest singleton.
 * Statistics for a title type and the beforeDays window come through getRecordStatistics, and the
 * records through getRecoveryRecords. Both forward the caller's Context unchanged, and the class
 * stores nothing between calls.
 */
package com.melvoto.mvp.model;

import android.content.Context;

import com.melvoto.http.AccountTransactionRequest;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.RecoveryRecordBean;
import com.melvoto.mvp.bean.RecoveryRecordStatisticsBean;
import com.melvoto.mvp.contract.RecoveryRecordContract;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

/**
 * Description:
 * 已回收列表
 */
public class RecoveryRecordRepository implements RecoveryRecordContract.Model {
    @Override
    public Flowable<AtDataObject<RecoveryRecordStatisticsBean>> requestStatistics(Context context, int titleType, int beforeDays) {
        return AccountTransactionRequest.getInstance().getRecordStatistics(context, titleType, beforeDays);
    }

    @Override
    public Flowable<AtDataObject<List<RecoveryRecordBean>>> requestRecords(Context context, Map<String, Object> params) {
        return AccountTransactionRequest.getInstance().getRecoveryRecords(context, params);
    }

}
