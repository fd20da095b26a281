/*
 * Serves the on-sale list screen by delegating to the AccountTransactionRequest singleton. The
 * list comes from getInSaleList and the report reasons from getReasonList. The two actions follow
 * the code, not their names: requestReportShare calls pullOffShelves and requestReportDetail calls
 * modifyPrice, each returning a bare AtDataObject.
 */
package com.melvoto.mvp.model;

import android.content.Context;

import com.melvoto.http.AccountTransactionRequest;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.AtModelPageInfo;
import com.melvoto.mvp.bean.InAuditBean;
import com.melvoto.mvp.bean.ReportShareBean;
import com.melvoto.mvp.contract.ReportShareListContract;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

/**
 * Description: 出售列表
 */
public class ShareAuditRepository implements ReportShareListContract.Model {

    @Override
    public Flowable<AtDataObject<List<InAuditBean>>> requestInAuditList(Context context, Map<String, Object> params) {
        return AccountTransactionRequest.getInstance().getInSaleList(context, params);
    }

    @Override
    public Flowable<AtDataObject<AtModelPageInfo<ReportShareBean>>> requestReportPage() {
        return AccountTransactionRequest.getInstance().getReasonList();
    }

    @Override
    public Flowable<AtDataObject> requestReportShare(Map<String, Object> params) {
        return AccountTransactionRequest.getInstance().pullOffShelves(params);
    }

    @Override
    public Flowable<AtDataObject> requestReportDetail(Map<String, Object> params) {
        return AccountTransactionRequest.getInstance().modifyPrice(params);
    }


}
