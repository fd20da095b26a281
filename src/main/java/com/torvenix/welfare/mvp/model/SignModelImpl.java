/*
 * Implements the sign model as thin pass-throughs to the WelfareModule singleton, adding no
 * threading, caching or error handling; the returned Flowables are WelfareModule's own.
 */
package com.torvenix.welfare.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.welfare.bean.SignTaskInfoBean;
import com.torvenix.welfare.bean.SignTaskTotalSignBean;
import com.torvenix.welfare.bean.SupplementarySignBean;
import com.torvenix.welfare.http.WelfareModule;
import com.torvenix.welfare.mvp.contract.SignContract;

import io.reactivex.Flowable;

import java.util.Map;

public class SignModelImpl implements SignContract.SignModel {

    @Override
    public Flowable<DataObject<SignTaskInfoBean>> getSignTaskInfo(String token, Map<String,String> map) {
        return WelfareModule.getInstance().signTaskInfo(token,map);
    }

    @Override
    public Flowable<DataObject<Integer>> signTask2(String token, Map<String,String> map) {
        // signTask2 delegates to WelfareModule.signTask with the token and map untouched.
        return WelfareModule.getInstance().signTask(token,map);
    }
    @Override
    public Flowable<DataObject<SupplementarySignBean>> getSupplementarySign(Map<String,String> map){
        return WelfareModule.getInstance().supplementarySign(map);
    }



    @Override
    public Flowable<DataObject<SignTaskTotalSignBean>> getSignTotal(Map<String,String> map) {
        return WelfareModule.getInstance().getSignTotalSign(map);
    }

    @Override
    public Flowable<DataObject<SignTaskTotalSignBean>> getSignStatistics(Map<String, String> map) {
        // getSignStatistics delegates to receiveSignReward rather than a call of its own name, so
        // callers must be traced by the module method.
        return WelfareModule.getInstance().receiveSignReward(map);
    }
}
