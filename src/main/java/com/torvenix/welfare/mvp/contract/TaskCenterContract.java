/*
 * Defines the task-center view, presenter and model interfaces: the model yields task-center and
 * user-point data as Flowables of DataObject, and the view gets the unwrapped beans.
 */
package com.torvenix.welfare.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.welfare.bean.TaskCenterBean;
import com.torvenix.welfare.bean.UserPointBean;

import io.reactivex.Flowable;

import java.util.Map;

public class TaskCenterContract {



    public interface TaskCenterView{
        void showUserPoint(UserPointBean bean);

        void showTaskCenter(TaskCenterBean bean) ;
    }

    public interface TaskCenterPresenter{
        void loadUserPoints();

        void loadTaskCenter();

        void refreshTaskCenter();
    }

    public interface TaskCenterModel{

        /**
         * getTaskCenterInfo takes no token, while getTaskList2 and getUserPointInfo send one
         * alongside the parameter map.
         */
        Flowable<DataObject<TaskCenterBean>> getTaskCenterInfo(Map<String, String> map);

        Flowable<DataObject<TaskCenterBean>> getTaskList2(String token,Map<String, String> parama);

        Flowable<DataObject<UserPointBean>> getUserPointInfo(String token,Map<String, String> parama);
    }


}
