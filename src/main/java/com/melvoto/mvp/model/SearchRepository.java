/*
 * Returns the fuzzy-search list straight from the AccountTransactionRequest singleton. The call
 * takes no arguments, and its result is a plain list rather than an AtDataObject.
 */
package com.melvoto.mvp.model;

import com.melvoto.http.AccountTransactionRequest;
import com.melvoto.mvp.bean.AtSearchEntity;
import com.melvoto.mvp.contract.SearchContract;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Description:
 * 搜索
 */
public class SearchRepository implements SearchContract.Model {
    @Override
    public Flowable<List<AtSearchEntity>> requestSearchList() {
        return AccountTransactionRequest.getInstance().getFuzzySearchList();
    }
}
