/*
 * Serves the in-audit sharing screen. The list comes from getInAuditList with the caller's
 * Context, the reasons page from getReasonList, and requestReportShare goes to cancelSale. Every
 * call is forwarded to the AccountTransactionRequest singleton, and nothing is kept here.
 */
package com.melvoto.mvp.model;

import android.content.Context;

import com.melvoto.http.AccountTransactionRequest;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.AtModelPageInfo;
import com.melvoto.mvp.bean.InAuditBean;
import com.melvoto.mvp.bean.ReportShareBean;
import com.melvoto.mvp.contract.ReportShareContract;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public class ShareRepository implements ReportShareContract.Model {
    @Override
    public Flowable<AtDataObject<List<InAuditBean>>> requestInAuditList(Context context, Map<String, Object> params) {
        return AccountTransactionRequest.getInstance().getInAuditList(context, params);
    }

    @Override
    public Flowable<AtDataObject<AtModelPageInfo<ReportShareBean>>> requestReportPage() {
        return AccountTransactionRequest.getInstance().getReasonList();
    }

    @Override
    public Flowable<AtDataObject> requestReportShare(Map<String, Object> params) {
        return AccountTransactionRequest.getInstance().cancelSale(params);
    }
}
