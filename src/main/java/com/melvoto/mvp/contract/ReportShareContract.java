/*
 * Declares the report share contract: the Model pages ReportShareBean items through
 * AtModelPageInfo, fetches in-audit orders and posts a report share, and View2 shows both lists
 * and ends a refresh. The Presenter separates the first load from load-more, and both take a
 * parameter map.
 */
package com.melvoto.mvp.contract;

import android.content.Context;

import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.AtModelPageInfo;
import com.melvoto.mvp.bean.InAuditBean;
import com.melvoto.mvp.bean.ReportShareBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public interface ReportShareContract {
    interface Model {
        Flowable<AtDataObject<AtModelPageInfo<ReportShareBean>>> requestReportPage();

        Flowable<AtDataObject<List<InAuditBean>>> requestInAuditList(Context context, Map<String, Object> map);//查询在审订单

        Flowable<AtDataObject> requestReportShare(Map<String, Object> params);
    }

    interface View2 {

        void showInAuditList(List<InAuditBean> page);

        void showReportShare(List<ReportShareBean> data);

        void finishRefresh();
    }

    interface Presenter {
        void start();

        void loadReportShare(Map<String, Object> params);

        void loadMoreReportShare(Map<String, Object> params);

    }
}
