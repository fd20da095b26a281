/*
 * Implements the task model as direct delegation to the WelfareModule singleton. Each of the
 * daily, new and achievement lists has a token variant and a map-only variant, and the map-only
 * ones call the module's WithoutLogin methods; TaskPresenterImpl picks between them by
 * isLoginStatus().
 */
package com.torvenix.welfare.mvp.model;

import com.pellanix.basecommonlib.entity.DailyTaskBean;
import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.welfare.bean.AchievementTaskBean;
import com.torvenix.welfare.bean.NewTaskBean;
import com.torvenix.welfare.bean.UserPointBean;
import com.torvenix.welfare.http.WelfareModule;
import com.torvenix.welfare.mvp.contract.TaskContract;

import io.reactivex.Flowable;

import java.util.Map;

public class TaskModelImpl implements TaskContract.TaskModel {

    @Override
    public Flowable<DataObject<DailyTaskBean>> getDailyTaskList(String userToken,Map<String,String> map){
        return WelfareModule.getInstance().dailyTaskList(userToken,map);
    }

    @Override
    public Flowable<DataObject<DailyTaskBean>> getDailyTaskInfo(Map<String,String> map){
        // Map-only variant: no token is sent, matching the branch the presenter takes when
        // isLoginStatus() is false.
        return WelfareModule.getInstance().dailyTaskListWithoutLogin(map);
    }

    @Override
    public Flowable<DataObject<UserPointBean>> getUserPointInfo(String userToken,Map<String,String> map){
        // Same module call as TaskCenterModelImpl.getUserPointInfo.
        return WelfareModule.getInstance().getuserPoint(userToken,map);
    }

    @Override
    public Flowable<DataObject<NewTaskBean>> getNewTaskList(String userToken,Map<String,String> map) {
        return WelfareModule.getInstance().newTaskList(userToken,map);
    }

    @Override
    public Flowable<DataObject<NewTaskBean>> getNewTaskInfo(Map<String, String> map) {
        return WelfareModule.getInstance().newTaskListWithoutLogin(map);
    }

    @Override
    public Flowable<DataObject<AchievementTaskBean>> getAchievementTaskList(String userToken,Map<String,String> map) {
        return WelfareModule.getInstance().achievementTaskList(userToken,map);
    }

    @Override
    public Flowable<DataObject<AchievementTaskBean>> getAchievementInfo(Map<String, String> map) {
        return WelfareModule.getInstance().achievementTaskListWithoutLogin(map);
    }

    @Override
    public Flowable<DataObject<Integer>> claimPoint(String userToken,Map<String,String> map){
        // claimPoint calls receivePoint; the claim id travels inside the map, put there by the
        // caller.
        return WelfareModule.getInstance().receivePoint(userToken,map);
    }
}
