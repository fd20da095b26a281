/*
 * Growth-value source that forwards the token and parameter map to the MemberCenterModule
 * singleton's getGroupUpDetails and returns the resulting Flowable directly. GroupUpPresenter
 * creates one in its constructor.
 */
package com.torvenix.membercenter.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.membercenter.bean.GroupUpValueBean;
import com.torvenix.membercenter.http.MemberCenterModule;
import com.torvenix.membercenter.mvp.contract.GroupUpContract;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

/**
 * 成长值 Model
 *
 */
public class GroupUpModel implements GroupUpContract.GroupUpSource {

    @Override
    public Flowable<DataObject<List<GroupUpValueBean>>> fetchGroupUpDetails(String token, Map<String, String> map) {
        return MemberCenterModule.getInstance().getGroupUpDetails(token, map);
    }
}
