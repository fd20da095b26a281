/*
 * Implements the welfare list model by handing both calls straight to the WelfareModule singleton;
 * getSignTaskInfo uses the same signTaskInfo call as SignModelImpl, so both screens share that
 * request and reply type.
 */
package com.torvenix.welfare.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.WelfareListBean;
import com.torvenix.welfare.bean.SignTaskInfoBean;
import com.torvenix.welfare.http.WelfareModule;
import com.torvenix.welfare.mvp.contract.WelfareListContract;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public class WelfareListModelImpl implements WelfareListContract.WelfareListModel {

    @Override
    public Flowable<DataObject<List<WelfareListBean>>> getWelfareList(Map<String, String> map) {
        return WelfareModule.getInstance().getWelfareList(map);
    }

    @Override
    public Flowable<DataObject<SignTaskInfoBean>> getSignTaskInfo(String token, Map<String, String> map) {
        return WelfareModule.getInstance().signTaskInfo(token,map);
    }
}
