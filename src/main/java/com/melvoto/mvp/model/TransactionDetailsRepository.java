/*
 * Loads one order's details for each listing state and runs actions on it, all through the
 * AccountTransactionRequest singleton. Each detail method hits a different state's endpoint:
 * requestTransactionDetails in-audit, requestTransactionList already purchased,
 * requestTransactionOrder in sale, requestTransactionStatus already sold, and
 * requestTransactionRefund closed. All of them return the same TransactionDetailsBean. The actions
 * also follow the code, not their names: cancel calls modifyPrice, confirm calls cancelSale and
 * close calls pullOffShelves.
 */
package com.melvoto.mvp.model;

import com.melvoto.http.AccountTransactionRequest;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.AtModelPageInfo;
import com.melvoto.mvp.bean.ReportShareBean;
import com.melvoto.mvp.bean.TransactionDetailsBean;
import com.melvoto.mvp.contract.TransactionDetailsContract;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * Description:
 * 交易订单详情
 */
public class TransactionDetailsRepository implements TransactionDetailsContract.Model {
    @Override
    public Flowable<AtDataObject<TransactionDetailsBean>> requestTransactionDetails(Map<String, Object> params) {
        return AccountTransactionRequest.getInstance().getInAuditDetails(params);
    }

    @Override
    public Flowable<AtDataObject<TransactionDetailsBean>> requestTransactionList(Map<String, Object> params) {
        return AccountTransactionRequest.getInstance().getAlreadyPurchasedDetails(params);
    }

    @Override
    public Flowable<AtDataObject<TransactionDetailsBean>> requestTransactionOrder(Map<String, Object> params) {
        return AccountTransactionRequest.getInstance().getInSaleDetails(params);
    }

    @Override
    public Flowable<AtDataObject<TransactionDetailsBean>> requestTransactionStatus(Map<String, Object> params) {
        return AccountTransactionRequest.getInstance().getAlreadySoldDetails(params);
    }

    @Override
    public Flowable<AtDataObject<TransactionDetailsBean>> requestTransactionRefund(Map<String, Object> params) {
        return AccountTransactionRequest.getInstance().getClosedDetails(params);
    }

    @Override
    public Flowable<AtDataObject> requestTransactionCancel(Map<String, Object> params) {
        return AccountTransactionRequest.getInstance().modifyPrice(params);
    }

    @Override
    public Flowable<AtDataObject> requestTransactionConfirm(Map<String, Object> params) {
        return AccountTransactionRequest.getInstance().cancelSale(params);
    }

    @Override
    public Flowable<AtDataObject> requestTransactionClose(Map<String, Object> params) {
        return AccountTransactionRequest.getInstance().pullOffShelves(params);
    }

    @Override
    public Flowable<AtDataObject<AtModelPageInfo<ReportShareBean>>> requestReportPage() {
        // This is the same getReasonList call that the share repositories use for their reasons
        // page.
        return AccountTransactionRequest.getInstance().getReasonList();
    }
}
