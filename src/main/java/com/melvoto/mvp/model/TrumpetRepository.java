/*
 * Gathers the calls of the trumpet upload flow. Most go to the AccountTransactionRequest
 * singleton; only the child service names come from AccountTransactionHttp. Several names differ
 * from their endpoints: requestCancelOrder calls restartTransaction, and requestOrderStatus calls
 * checkChildSupport with the order number. requestTransactionDetails fetches in-audit details by a
 * numeric id, while requestUploadInfo takes its id as a string. The class keeps no state between
 * calls.
 */
package com.melvoto.mvp.model;

import com.melvoto.http.AccountTransactionHttp;
import com.melvoto.http.AccountTransactionRequest;
import com.melvoto.mvp.bean.ApplyBean;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.InitParametersBean;
import com.melvoto.mvp.bean.ServiceNameBean;
import com.melvoto.mvp.bean.TransactionDetailsBean;
import com.melvoto.mvp.bean.TrumpetEntity;
import com.melvoto.mvp.bean.UploadInfo;
import com.melvoto.mvp.contract.UploadContract;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

/**
 * Description:
 * 上传小号
 */
public class TrumpetRepository implements UploadContract.Model {
    @Override
    public Flowable<AtDataObject<ApplyBean>> requestApply(Map<String, Object> params) {
        return AccountTransactionRequest.getInstance().applyTransaction(params);
    }

    @Override
    public Flowable<AtDataObject> requestCancelOrder(Map<String, Object> params) {
        return AccountTransactionRequest.getInstance().restartTransaction(params);
    }

    @Override
    public Flowable<AtDataObject<List<TrumpetEntity>>> requestTrumpetList(Map<String, Object> params) {
        return AccountTransactionRequest.getInstance().getTrumpetList(params);
    }

    @Override
    public Flowable<AtDataObject<UploadInfo>> requestUploadInfo(String transactionId) {
        return AccountTransactionRequest.getInstance().getUploadInfo(transactionId);
    }

    @Override
    public Flowable<AtDataObject<ServiceNameBean>> requestServiceName(Map<String, Object> params) {
        return AccountTransactionHttp.getInstance().getChildServiceNames(params);
    }

    @Override
    public Flowable<AtDataObject<TransactionDetailsBean>> requestTransactionDetails(int transactionId) {
        return AccountTransactionRequest.getInstance().getInAuditDetailsById(transactionId);
    }

    @Override
    public Flowable<AtDataObject<InitParametersBean>> requestInitParameters() {
        // This is the same init-parameter request that HomeRepository makes, so both screens read
        // their parameters from one call.
        return AccountTransactionRequest.getInstance().getInitParameters();
    }

    @Override
    public Flowable<AtDataObject> requestOrderStatus(String orderNo) {
        return AccountTransactionRequest.getInstance().checkChildSupport(orderNo);
    }
}
