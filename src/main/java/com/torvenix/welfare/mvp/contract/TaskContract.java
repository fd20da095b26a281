/*
 * Defines the task screen's view, presenter and model interfaces for daily, new and achievement
 * task lists, user points and reward claims; each list has a token-taking model call and a
 * map-only one, and the view receives each list with a count.
 */
package com.torvenix.welfare.mvp.contract;

import com.pellanix.basecommonlib.entity.DailyTaskBean;
import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.welfare.bean.AchievementTaskBean;
import com.torvenix.welfare.bean.NewTaskBean;
import com.torvenix.welfare.bean.UserPointBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public class TaskContract {

    public interface TaskView {
        void showUserPoint(DataObject<UserPointBean> dataObject);

        /**
         * The int is the value the presenter reads from getUnclaimedStatus; the presenter passes
         * null and 0 when a load fails or does not succeed.
         */
        void showDailyTasks(List<DailyTaskBean.TaskBean> list, int notComplete);

        void showNewTasks(List<NewTaskBean.TaskBean> list, int notComplete);

        void showAchievementTasks(List<AchievementTaskBean.TaskBean> list, int notComplete);

        /**
         * Gets the raw reply, or null after a failed request, so the view checks the status
         * itself.
         */
        void showClaimResult(DataObject<Integer> dataObject);
    }

    public interface TaskPresenter {
        void loadDailyTasks();

        void loadUserPoint();

        void loadNewTasks();

        void loadAchievementTasks();

        /**
         * The id is sent to the model as the "id" entry of the parameter map.
         */
        void claimReward(int id);
    }

    public interface TaskModel {
        Flowable<DataObject<DailyTaskBean>> getDailyTaskList(String userToken, Map<String, String> map);

        Flowable<DataObject<DailyTaskBean>> getDailyTaskInfo(Map<String, String> map);

        Flowable<DataObject<UserPointBean>> getUserPointInfo(String userToken, Map<String, String> map);

        Flowable<DataObject<NewTaskBean>> getNewTaskInfo(Map<String, String> map);

        Flowable<DataObject<NewTaskBean>> getNewTaskList(String userToken, Map<String, String> map);

        Flowable<DataObject<AchievementTaskBean>> getAchievementInfo(Map<String, String> map);

        Flowable<DataObject<AchievementTaskBean>> getAchievementTaskList(String userToken, Map<String, String> map);

        Flowable<DataObject<Integer>> claimPoint(String userToken, Map<String, String> map);
    }
}
