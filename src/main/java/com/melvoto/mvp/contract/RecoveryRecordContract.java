/*
 * Declares the recovery record contract, shaped like the in-audit one but with RecoveryRecordBean
 * records: statistics are requested by status and type codes and records by a parameter map, both
 * with a Context, and View2 gets each payload unwrapped from its AtDataObject.
 */
package com.melvoto.mvp.contract;

import android.content.Context;

import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.RecoveryRecordBean;
import com.melvoto.mvp.bean.RecoveryRecordStatisticsBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

/**
 * 回收记录
 */
public interface RecoveryRecordContract {
    interface Model {
        Flowable<AtDataObject<RecoveryRecordStatisticsBean>> requestStatistics(Context context, int status, int type);//获取统计数据

        Flowable<AtDataObject<List<RecoveryRecordBean>>> requestRecords(Context context, Map<String, Object> params);
    }

    interface View2{
        void showStatistics(RecoveryRecordStatisticsBean response);//显示统计数据

        void showRecords(List<RecoveryRecordBean> dataBeans);
    }

    interface Presenter{
        void loadStatistics(Context context, int status, int type);//加载统计数据

        void loadRecords(Context context, Map<String, Object> params);
    }
}
