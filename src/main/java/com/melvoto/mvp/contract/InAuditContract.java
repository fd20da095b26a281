/*
 * Declares the in-audit screen contract: statistics are requested by status and type codes and
 * records by a parameter map, both with a Context, and View2 receives each Model payload unwrapped
 * from its AtDataObject.
 */
package com.melvoto.mvp.contract;

import android.content.Context;

import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.InAuditBean;
import com.melvoto.mvp.bean.RecoveryRecordStatisticsBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public interface InAuditContract {
    interface Model {
        Flowable<AtDataObject<RecoveryRecordStatisticsBean>> requestStatistics(Context context, int status, int type);//获取统计数据

        Flowable<AtDataObject<List<InAuditBean>>> requestRecords(Context context, Map<String, Object> params);
    }

    interface View2 {
        void showStatistics(RecoveryRecordStatisticsBean response);//显示统计数据

        void showRecords(List<InAuditBean> dataBeans);
    }

    interface Presenter {
        /**
         * Takes the same three arguments as Model.requestStatistics, so they line up one to one.
         */
        void loadStatistics(Context context, int status, int type);//加载统计数据

        void loadRecords(Context context, Map<String, Object> params);
    }
}
