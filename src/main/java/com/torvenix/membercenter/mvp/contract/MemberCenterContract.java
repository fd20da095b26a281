/*
 * Declares the view, action and source interfaces for the member-centre page: four load actions,
 * four matching show methods, and five source methods. Each source method returns a Flowable of a
 * DataObject-wrapped result built from a parameter map.
 */
package com.torvenix.membercenter.mvp.contract;

import com.pellanix.basecommonlib.entity.DailyTaskBean;
import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.membercenter.bean.MemberCenterBean;
import com.torvenix.membercenter.bean.PriviteInfoBean;
import com.torvenix.membercenter.bean.UserPointBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

/**
 * 个人中心 框架接口
 *
 */
public class MemberCenterContract {

    public interface MemberCenterView {
        void showMemberCenter(MemberCenterBean result);

        void showDailyTasks(List<DailyTaskBean.TaskBean> result);

        void showPrivateInfo(List<PriviteInfoBean> result);

        void showUserPointData(UserPointBean result);
    }

    public interface MemberCenterActions {
        void loadMemberCenter();

        void loadPrivateInfo();

        void loadDailyTasks();

        void loadUserPointData();
    }

    /**
     * Implementations receive a token through the String varName parameter.
     */
    public interface MemberCenterSource {
        Flowable<DataObject<MemberCenterBean>> fetchMemberCenter(String varName, Map<String, String> map);
        Flowable<DataObject<UserPointBean>> fetchUserPoint(String varName, Map<String, String> map);
        /**
         * MemberCenterModel sends this to dailyTaskList with the string argument, and sends
         * fetchDailyTasks to getDailyTaskListWithoutLogin with only the map.
         */
        Flowable<DataObject<DailyTaskBean>> fetchDailyTaskList(String varName, Map<String, String> map);
        Flowable<DataObject<DailyTaskBean>> fetchDailyTasks(Map<String, String> map);
        Flowable<DataObject<List<PriviteInfoBean>>> fetchPrivateInfo(Map<String, String> map);
    }
}
