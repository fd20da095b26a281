/*
 * Point-record source that forwards the token and parameter map to the MemberCenterModule
 * singleton's getPointDetails and returns that Flowable directly. IntegralDetailPresenter creates
 * one in its constructor and subscribes to it.
 */
package com.torvenix.membercenter.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.membercenter.bean.IntegralDetailListBean;
import com.torvenix.membercenter.http.MemberCenterModule;
import com.torvenix.membercenter.mvp.contract.IntegralDetailContract;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

/**
 * 积分记录 Model
 *
 */
public class IntegralDetailModel implements IntegralDetailContract.IntegralDetailSource {

    @Override
    public Flowable<DataObject<List<IntegralDetailListBean>>> fetchPointDetails(String token, Map<String, String> map) {
        return MemberCenterModule.getInstance().getPointDetails(token, map);
    }
}
