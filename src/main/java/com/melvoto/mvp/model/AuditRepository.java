/*
 * Supplies the in-audit list contract with data from the closed-list request of the
 * AccountTransactionRequest singleton, passing the caller's params straight through.
 */
package com.melvoto.mvp.model;

import com.melvoto.http.AccountTransactionRequest;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.InAuditBean;
import com.melvoto.mvp.contract.InAuditListContract;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

/**
 * Description: 已下架
 */
public class AuditRepository implements InAuditListContract.Model {

    @Override
    public Flowable<AtDataObject<List<InAuditBean>>> requestInAuditList(Map<String, Object> params) {
        return AccountTransactionRequest.getInstance().getClosedList(params);
    }
}
