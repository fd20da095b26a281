/*
 * Declares the transaction contract: for each Model request except requestReportPage, the
 * Presenter has one load method, and each takes a parameter map. Five requests return a
 * TransactionDetailsBean inside AtDataObject and three return the bare wrapper. View2 shows the
 * details, report share items, the loading state and the end of load-more.
 */
package com.melvoto.mvp.contract;

import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.AtModelPageInfo;
import com.melvoto.mvp.bean.ReportShareBean;
import com.melvoto.mvp.bean.TransactionDetailsBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public interface TransactionDetailsContract {
    interface Model {
        /**
         * Takes no parameters and has no matching Presenter load method; start takes none either.
         */
        Flowable<AtDataObject<AtModelPageInfo<ReportShareBean>>> requestReportPage();

        Flowable<AtDataObject<TransactionDetailsBean>> requestTransactionDetails(Map<String, Object> params);

        Flowable<AtDataObject<TransactionDetailsBean>> requestTransactionList(Map<String, Object> params);

        Flowable<AtDataObject<TransactionDetailsBean>> requestTransactionOrder(Map<String, Object> params);

        Flowable<AtDataObject<TransactionDetailsBean>> requestTransactionStatus(Map<String, Object> params);

        Flowable<AtDataObject<TransactionDetailsBean>> requestTransactionRefund(Map<String, Object> params);

        /**
         * Cancel, confirm and close return AtDataObject with no type argument, so callers get only
         * the wrapper without a typed payload.
         */
        Flowable<AtDataObject> requestTransactionCancel(Map<String, Object> params);

        Flowable<AtDataObject> requestTransactionConfirm(Map<String, Object> params);

        Flowable<AtDataObject> requestTransactionClose(Map<String, Object> params);
    }

    interface View2 {

        /**
         * Gets a plain list, though requestReportPage wraps its items in AtModelPageInfo.
         */
        void showReportShare(List<ReportShareBean> entity);

        void showTransactionDetails(TransactionDetailsBean data);

        void finishLoadMore();//结束刷新

        void showLoading2();
    }

    interface Presenter {
        void start();

        void loadTransactionDetails(Map<String, Object> params);

        void loadTransactionList(Map<String, Object> params);

        void loadTransactionOrder(Map<String, Object> params);

        void loadTransactionStatus(Map<String, Object> params);

        void loadTransactionRefund(Map<String, Object> params);

        void loadTransactionCancel(Map<String, Object> params);

        void loadTransactionConfirm(Map<String, Object> params);

        void loadTransactionClose(Map<String, Object> params);
    }
}
