/*
 * Declares a recovery statistics contract whose methods match the in-audit contract one for one:
 * statistics by status and type, InAuditBean records by a parameter map, each through a
 * Context-taking Model call that returns a Flowable of AtDataObject.
 */
package com.melvoto.mvp.contract;

import android.content.Context;

import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.InAuditBean;
import com.melvoto.mvp.bean.RecoveryRecordStatisticsBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public interface RecoveryStatsContract {
    interface Model {
        Flowable<AtDataObject<RecoveryRecordStatisticsBean>> requestStatistics(Context context, int status, int type);//获取统计数据

        Flowable<AtDataObject<List<InAuditBean>>> requestRecords(Context context, Map<String, Object> params);
    }

    interface View2{
        void showStatistics(RecoveryRecordStatisticsBean response);//显示统计数据

        void showRecords(List<InAuditBean> dataBeans);
    }

    interface Presenter{
        void loadStatistics(Context context, int status, int type);//加载统计数据

        void loadRecords(Context context, Map<String, Object> params);
    }
}
