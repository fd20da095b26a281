/*
 * Implements the task-center model by forwarding each request to the WelfareModule singleton; the
 * map-only call uses getTaskListWithoutLogin, while the token calls use getTaskList and
 * getuserPoint.
 */
package com.torvenix.welfare.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.welfare.bean.TaskCenterBean;
import com.torvenix.welfare.bean.UserPointBean;
import com.torvenix.welfare.http.WelfareModule;
import com.torvenix.welfare.mvp.contract.TaskCenterContract;

import io.reactivex.Flowable;

import java.util.Map;

public class TaskCenterModelImpl implements TaskCenterContract.TaskCenterModel {



    @Override
    public Flowable<DataObject<TaskCenterBean>> getTaskCenterInfo(Map<String, String> map) {
        return WelfareModule.getInstance().getTaskListWithoutLogin(map);
    }

    @Override
    public Flowable<DataObject<TaskCenterBean>> getTaskList2(String token,Map<String, String> param) {
        return WelfareModule.getInstance().getTaskList(token,param);
    }

    @Override
    public Flowable<DataObject<UserPointBean>> getUserPointInfo(String token, Map<String, String> param) {
        // Shares WelfareModule.getuserPoint with TaskModelImpl.getUserPointInfo, so both screens
        // read points from one module call.
        return WelfareModule.getInstance().getuserPoint(token,param);
    }
}
