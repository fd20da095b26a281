/*
 * Fetches plus card types by passing the string parameter map to
 * MemberCenterModule.getPlusCardType and returning the resulting Flowable of a DataObject that
 * holds a PlusCardTypeBean list.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.mvp.contract.PlusCardContract;
import com.torvenix.membercenter.bean.PlusCardTypeBean;
import com.torvenix.membercenter.http.MemberCenterModule;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public class PlusCardModel implements PlusCardContract.Model {
    @Override
    public Flowable<DataObject< List<PlusCardTypeBean>>> loadPlusCards(Map<String, String> params) {
        return MemberCenterModule.getInstance().getPlusCardType(params);
    }
}
