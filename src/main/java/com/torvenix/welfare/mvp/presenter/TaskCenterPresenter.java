/*
 * Loads the task center screen through TaskCenterModelImpl with three requests. Each reads the
 * common parameters, runs on a new thread and reports on the main thread. loadTaskCenter and
 * loadUserPoints both feed showTaskCenter with a TaskCenterBean, while refreshTaskCenter feeds
 * showUserPoint with a UserPointBean. A reply reaches the view only with status 1 and non-empty
 * content, and for the TaskCenterBean replies also a non-empty task list. Any other reply is
 * dropped silently, and stream errors only show the network error string. No login check is made,
 * and the class does not extend BaseRxPresenter, so no shared error-code handling runs.
 */
package com.torvenix.welfare.mvp.presenter;

import android.content.Context;

import com.pellanix.basecommonlib.utils.CommonParams;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.welfare.R;
import com.torvenix.welfare.bean.TaskCenterBean;
import com.torvenix.welfare.bean.UserPointBean;
import com.torvenix.welfare.mvp.contract.TaskCenterContract;
import com.torvenix.welfare.mvp.model.TaskCenterModelImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class TaskCenterPresenter implements TaskCenterContract.TaskCenterPresenter {
    private Context context;
    private TaskCenterContract.TaskCenterView view;
    private TaskCenterContract.TaskCenterModel model;

    String sampleTaskJson = "{\n" +
            "    \"content\": {\n" +
            "        \"task\": [\n" +
            "            {\n" +
            "                \"description\": \"连续签到积分翻倍1~\",\n" +
            "                \"type\": \"sign\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"description\": \"连续签到积分翻倍2~\",\n" +
            "                \"type\": \"daily\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"description\": \"连续签到积分翻倍3~\",\n" +
            "                \"type\": \"achievement\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"description\": \"连续签到积分翻倍4~\",\n" +
            "                \"type\": \"new_user\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"unclaimedStatus\": 0\n" +
            "    },\n" +
            "    \"status\": 1\n" +
            "}";


    public TaskCenterPresenter(Context context, TaskCenterContract.TaskCenterView view) {
        this.context = context;
        this.view = view;
        // The field is typed by the contract interface, but this constructor always builds a
        // TaskCenterModelImpl.
        model = new TaskCenterModelImpl();
    }

    /**
     * @Description : 获取积分任务列表.
     */
    @Override
    public void loadTaskCenter() {
        Map<String, String> paramsMap = CommonParams.get(context);
        // The token is read from the cached user without any login check.
        SystemUserCache loginStatus = SystemUserCache.loadUserCache();
        // onBackpressureBuffer queues replies that arrive faster than the subscriber takes them,
        // instead of failing with a backpressure error.
        model.getTaskList2(loginStatus.token, paramsMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer()
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        DataObject<TaskCenterBean> object = (DataObject<TaskCenterBean>) o;
                        if (object != null && view != null) {
                            // Success needs status 1, non-empty content and a non-empty task list.
                            // For example, status 1 with an empty task list calls nothing and
                            // shows no toast, so the view keeps whatever it showed before.
                            if (object.getStatus() == 1 && !ObjectUtils.isEmpty(object.getContent()) &&
                                    !ObjectUtils.isEmpty(object.getContent().getTask())) {
                                view.showTaskCenter(object.getContent());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError is not called here, so on failure only the network error
                        // toast runs, and only when a context exists.
                        if (context != null) {
                            ToastUtils.show(context, context.getString(R.string.network_err));
                        }
                    }
                });
    }

    /**
     * @Description : 获取任务中心信息.
     */
    @Override
    public void loadUserPoints() {
        Map<String, String> paramsMap = CommonParams.get(context);
        // Uses getTaskCenterInfo with no token and reports through the same showTaskCenter
        // callback and checks as loadTaskCenter.
        model.getTaskCenterInfo(paramsMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer()
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        DataObject<TaskCenterBean> object = (DataObject<TaskCenterBean>) o;
                        if (object != null && view != null) {
                            if (object.getStatus() == 1 && !ObjectUtils.isEmpty(object.getContent()) &&
                                    !ObjectUtils.isEmpty(object.getContent().getTask())) {
                                view.showTaskCenter(object.getContent());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (context != null) {
                            ToastUtils.show(context, context.getString(R.string.network_err));
                        }
                    }
                });
    }

    /**
     * @Description : 更新用户积分信息.
     */
    @Override
    public void refreshTaskCenter() {
        Map<String, String> paramsMap = CommonParams.get(context);
        SystemUserCache loginStatus = SystemUserCache.loadUserCache();
        // Point info is requested with the token; success needs only status 1 and non-empty
        // content, with no list check.
        model.getUserPointInfo(loginStatus.token, paramsMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer()
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        DataObject<UserPointBean> object = (DataObject<UserPointBean>) o;
                        if (object != null && view != null) {
                            if (object.getStatus() == 1 && !ObjectUtils.isEmpty(object.getContent())) {
                                view.showUserPoint(object.getContent());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As in the other two requests, a failure shows only the network error
                        // string and leaves the view untouched.
                        if (context != null) {
                            ToastUtils.show(context, context.getString(R.string.network_err));
                        }
                    }
                });
    }
}
