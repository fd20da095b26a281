/*
 * Declares the report share list contract. It adds a report detail request to the report share
 * shape, a refresh load beside the first load and load-more, and a message display in place of the
 * refresh-finish callback.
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

public interface ReportShareListContract {
    interface Model {
        Flowable<AtDataObject<AtModelPageInfo<ReportShareBean>>> requestReportPage();

        Flowable<AtDataObject<List<InAuditBean>>> requestInAuditList(Context context, Map<String, Object> map);//查询在审订单

        Flowable<AtDataObject> requestReportShare(Map<String, Object> params);

        Flowable<AtDataObject> requestReportDetail(Map<String, Object> params);
    }

    interface View2 {
        void showMessage(String message);

        void showInAuditList(List<InAuditBean> page);

        /**
         * Gets a plain list, though requestReportPage returns its items wrapped in
         * AtModelPageInfo.
         */
        void showReportShare(List<ReportShareBean> data);
    }

    interface Presenter {
        void start();

        void loadReportShare(Map<String, Object> params);

        void loadMoreReportShare(Map<String, Object> params);

        void refreshReportShare(Map<String, Object> params);
    }
}
