/*
 * Member-centre source in which each of the five methods is a one-line delegation to the
 * MemberCenterModule singleton, returning its Flowable directly. Methods taking a token pass it
 * through, while fetchPrivateInfo and fetchDailyTasks send only the parameter map.
 */
package com.torvenix.membercenter.mvp.model;

import com.pellanix.basecommonlib.entity.DailyTaskBean;
import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.membercenter.bean.MemberCenterBean;
import com.torvenix.membercenter.bean.PriviteInfoBean;
import com.torvenix.membercenter.bean.UserPointBean;
import com.torvenix.membercenter.http.MemberCenterModule;
import com.torvenix.membercenter.mvp.contract.MemberCenterContract;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

/**
 * 个人中心 框架接口
 *
 */
public class MemberCenterModel implements MemberCenterContract.MemberCenterSource {

    @Override
    public Flowable<DataObject<MemberCenterBean>> fetchMemberCenter(String token, Map<String, String> map) {
        return MemberCenterModule.getInstance().getMemberCenter(token, map);
    }

    /**
     * Same call as UserPointModel.fetchUserPoint, so both sources reach getUserPoint.
     */
    @Override
    public Flowable<DataObject<UserPointBean>> fetchUserPoint(String token, Map<String, String> map) {
        return MemberCenterModule.getInstance().getUserPoint(token, map);
    }

    /**
     * Token-bearing daily-task request; fetchDailyTasks is the variant that calls the
     * without-login endpoint with the map alone.
     */
    @Override
    public Flowable<DataObject<DailyTaskBean>> fetchDailyTaskList(String token, Map<String, String> map) {
        return MemberCenterModule.getInstance().dailyTaskList(token, map);
    }

    @Override
    public Flowable<DataObject<DailyTaskBean>> fetchDailyTasks(Map<String, String> map) {
        return MemberCenterModule.getInstance().getDailyTaskListWithoutLogin(map);
    }

    @Override
    public Flowable<DataObject<List<PriviteInfoBean>>> fetchPrivateInfo(Map<String, String> map) {
        return MemberCenterModule.getInstance().getPriviteInfo(map);
    }
}
