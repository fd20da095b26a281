/*
 * Loads the task screen's data through TaskModelImpl and pushes results to TaskView. The three
 * list loaders each read CommonParams for the request parameters and branch on
 * SystemUserCache.isLoginStatus(): when true, the token variant is called with the cached token;
 * otherwise the map-only variant. Every request subscribes on a new thread and observes on the
 * Android main thread, so view methods run on the UI thread. Failed or non-success list loads
 * collapse to a null list with count 0, while user points and claims pass on nulls or raw replies
 * for the view to sort out.
 */
package com.torvenix.welfare.mvp.presenter;

import android.content.Context;

import com.pellanix.basecommonlib.utils.CommonParams;
import com.pellanix.basecommonlib.entity.DailyTaskBean;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.torvenix.welfare.bean.AchievementTaskBean;
import com.torvenix.welfare.bean.NewTaskBean;
import com.torvenix.welfare.bean.UserPointBean;
import com.torvenix.welfare.mvp.contract.TaskContract;
import com.torvenix.welfare.mvp.model.TaskModelImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class TaskPresenterImpl implements TaskContract.TaskPresenter{

    /**
     * May be null; each callback returns early or skips the view call when it is.
     */
    private TaskContract.TaskView view;
    /**
     * Typed as the contract interface, though the constructor always builds a TaskModelImpl.
     */
    private TaskContract.TaskModel taskModel;
    private Context context;

    public TaskPresenterImpl(Context context,TaskContract.TaskView view) {
        taskModel = new TaskModelImpl();
        this.view = view;
        this.context = context;
    }

    @Override
    public void loadDailyTasks() {
        // Parameters are built before the branch so both the token and map-only requests send the
        // same map.
        Map<String, String> map = CommonParams.get(context);
        // Picks the request: true sends the cached token to getDailyTaskList, false calls
        // getDailyTaskInfo without one.
        if(SystemUserCache.isLoginStatus()) {
            SystemUserCache userCache = SystemUserCache.loadUserCache();
            // subscribeOn puts the network call on a fresh thread; observeOn moves onNext and
            // onError to the main thread, which view calls need; onBackpressureBuffer buffers
            // replies if the subscriber falls behind instead of dropping them.
            taskModel.getDailyTaskList(userCache.token, map)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onBackpressureBuffer()
                    .subscribe(new DefaultSubscriber<DataObject<DailyTaskBean>>() {
                        @Override
                        public void onNext(DataObject<DailyTaskBean> o) {
                            handleResult(o);
                        }

                        public void handleResult(DataObject<DailyTaskBean> dataObject) {
                            if (view == null) {
                                return;
                            }
                            // A null reply or null content gives showDailyTasks(null, 0), so the
                            // view must accept a null list.
                            if (dataObject == null || dataObject.getContent() == null) {
                                view.showDailyTasks(null, 0);
                                return;
                            }
                            // The content check repeats the one above, so only the status decides
                            // here: 1 shows the tasks and the unclaimed count, anything else shows
                            // null and 0.
                            if (dataObject.getContent() != null && dataObject.getStatus() == 1) {
                                // Example: status 1 with three tasks and getUnclaimedStatus() of 2
                                // calls showDailyTasks with the three-task list and 2.
                                view.showDailyTasks(dataObject.getContent().getTask(), dataObject.getContent().getUnclaimedStatus());
                            } else {
                                view.showDailyTasks(null, 0);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            if (view != null) {
                                // Errors give the same null-and-0 call as a bad reply, so the view
                                // cannot tell a network failure from a failed or empty reply.
                                view.showDailyTasks(null, 0);
                            }
                        }
                    });
        }else{
            // Logged-out path: same parameters, no token.
            taskModel.getDailyTaskInfo(map)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onBackpressureBuffer()
                    .subscribe(new DefaultSubscriber<DataObject<DailyTaskBean>>() {
                        @Override
                        public void onNext(DataObject<DailyTaskBean> o) {
                            handleResult(o);
                        }

                        public void handleResult(DataObject<DailyTaskBean> dataObject) {
                            if (view == null) {
                                return;
                            }
                            // Unlike the logged-in branch, only a null reply is caught here; null
                            // content falls through to the check below, which ends in the same
                            // null-and-0 call.
                            if (dataObject == null) {
                                view.showDailyTasks(null, 0);
                                return;
                            }
                            if (dataObject.getContent() != null && dataObject.getStatus() == 1) {
                                view.showDailyTasks(dataObject.getContent().getTask(), dataObject.getContent().getUnclaimedStatus());
                            } else {
                                view.showDailyTasks(null, 0);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            if (view != null) {
                                view.showDailyTasks(null, 0);
                            }
                        }
                    });
        }


    }

    @Override
    public void loadUserPoint() {
        // No login check here: the cached token is sent whatever isLoginStatus() would report.
        SystemUserCache userCache = SystemUserCache.loadUserCache();
        Map<String,String> map = CommonParams.get(context);
        taskModel.getUserPointInfo(userCache.token,map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer()
                .subscribe(new DefaultSubscriber<DataObject<UserPointBean>>() {
                    @Override
                    public void onNext(DataObject<UserPointBean> userPointBeanDataObject) {
                        handleResult(userPointBeanDataObject);
                    }

                    public void handleResult(DataObject<UserPointBean> dataObject) {
                        if (view == null) {
                            return;
                        }
                        // A null reply, null content or a status other than 1 makes no view call
                        // at all, unlike onError below, which passes null.
                        if (dataObject == null) {
                            return;
                        }
                        if (dataObject.getContent() != null && dataObject.getStatus() == 1) {
                            // The whole DataObject is passed, not just its content.
                            view.showUserPoint(dataObject);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (view != null) {
                            // Errors send null, so showUserPoint must handle a null argument.
                            view.showUserPoint(null);
                        }
                    }
                });
    }

    @Override
    public void loadNewTasks() {
        // Same shape as loadDailyTasks: common parameters, then the login branch choosing
        // getNewTaskList with the token or getNewTaskInfo without it.
        Map<String, String> map = CommonParams.get(context);
        if(SystemUserCache.isLoginStatus()) {
            SystemUserCache userCache = SystemUserCache.loadUserCache();
            taskModel.getNewTaskList(userCache.token, map)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onBackpressureBuffer()
                    .subscribe(new DefaultSubscriber<DataObject<NewTaskBean>>() {
                        @Override
                        public void onNext(DataObject<NewTaskBean> o) {
                            handleResult(o);
                        }

                        public void handleResult(DataObject<NewTaskBean> dataObject) {
                            if (view == null) {
                                return;
                            }
                            // Null reply or content yields showNewTasks(null, 0); the status check
                            // below settles the rest.
                            if (dataObject == null || dataObject.getContent() == null) {
                                view.showNewTasks(null, 0);
                                return;
                            }
                            if (dataObject.getContent() != null && dataObject.getStatus() == 1) {
                                // Only status 1 shows the list with its unclaimed count.
                                view.showNewTasks(dataObject.getContent().getTask(), dataObject.getContent().getUnclaimedStatus());
                            } else {
                                view.showNewTasks(null, 0);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            if (view != null) {
                                // A request error ends in the same null-and-0 call.
                                view.showNewTasks(null, 0);
                            }
                        }
                    });
        }else{
            // Logged-out branch; unlike the daily loader, it also checks content for null before
            // the status check.
            taskModel.getNewTaskInfo(map)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onBackpressureBuffer()
                    .subscribe(new DefaultSubscriber<DataObject<NewTaskBean>>() {
                        @Override
                        public void onNext(DataObject<NewTaskBean> o) {
                            handleResult(o);
                        }

                        public void handleResult(DataObject<NewTaskBean> dataObject) {
                            if (view == null) {
                                return;
                            }
                            if (dataObject == null || dataObject.getContent() == null) {
                                view.showNewTasks(null, 0);
                                return;
                            }
                            if (dataObject.getContent() != null && dataObject.getStatus() == 1) {
                                view.showNewTasks(dataObject.getContent().getTask(), dataObject.getContent().getUnclaimedStatus());
                            } else {
                                view.showNewTasks(null, 0);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            if (view != null) {
                                view.showNewTasks(null, 0);
                            }
                        }
                    });
        }
    }

    @Override
    public void loadAchievementTasks() {
        // Mirrors the other loaders with getAchievementTaskList when logged in and
        // getAchievementInfo otherwise; every outcome other than a status-1 reply with content
        // calls showAchievementTasks(null, 0).
        Map<String, String> map = CommonParams.get(context);
        if(SystemUserCache.isLoginStatus()) {
            SystemUserCache userCache = SystemUserCache.loadUserCache();
            taskModel.getAchievementTaskList(userCache.token, map)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onBackpressureBuffer()
                    .subscribe(new DefaultSubscriber<DataObject<AchievementTaskBean>>() {
                        @Override
                        public void onNext(DataObject<AchievementTaskBean> o) {
                            handleResult(o);
                        }

                        // Same checks as the daily loader; a null view ends the call before
                        // anything else is read.
                        public void handleResult(DataObject<AchievementTaskBean> dataObject) {
                            if (view == null) {
                                return;
                            }
                            if (dataObject == null || dataObject.getContent() == null) {
                                view.showAchievementTasks(null, 0);
                                return;
                            }
                            if (dataObject.getContent() != null && dataObject.getStatus() == 1) {
                                // Example: a status 1 reply with content passes getTask() and
                                // getUnclaimedStatus() straight through; status 0 takes the else
                                // branch instead.
                                view.showAchievementTasks(dataObject.getContent().getTask(), dataObject.getContent().getUnclaimedStatus());
                            } else {
                                view.showAchievementTasks(null, 0);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            if (view != null) {
                                view.showAchievementTasks(null, 0);
                            }
                        }
                    });
        }else{
            // Same handling as the logged-in branch, minus the token.
            taskModel.getAchievementInfo(map)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onBackpressureBuffer()
                    .subscribe(new DefaultSubscriber<DataObject<AchievementTaskBean>>() {
                        @Override
                        public void onNext(DataObject<AchievementTaskBean> o) {
                            handleResult(o);
                        }

                        public void handleResult(DataObject<AchievementTaskBean> dataObject) {
                            if (view == null) {
                                return;
                            }
                            if (dataObject == null || dataObject.getContent() == null) {
                                view.showAchievementTasks(null, 0);
                                return;
                            }
                            if (dataObject.getContent() != null && dataObject.getStatus() == 1) {
                                view.showAchievementTasks(dataObject.getContent().getTask(), dataObject.getContent().getUnclaimedStatus());
                            } else {
                                view.showAchievementTasks(null, 0);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            if (view != null) {
                                view.showAchievementTasks(null, 0);
                            }
                        }
                    });
        }
    }

    @Override
    public void claimReward(int id) {
        // Starts from the common parameters and adds the task id as a string, so id 42 is sent as
        // "42" under the key "id".
        Map<String, String> map = CommonParams.get(context);
        // The token is read from the cache without a login check, as in loadUserPoint.
        SystemUserCache userCache = SystemUserCache.loadUserCache();
        map.put("id",String.valueOf(id));
        taskModel.claimPoint(userCache.token,map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer()
                .subscribe(new DefaultSubscriber<DataObject>() {
                    @Override
                    public void onNext(DataObject dataObject) {
                        handleResult(dataObject);
                    }
                    public void handleResult(DataObject dataObject) {
                        if (view != null) {
                            // The reply goes to the view as is, whatever its status; the view
                            // decides between success and failure.
                            view.showClaimResult(dataObject);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (view != null) {
                            // A request error sends null, so showClaimResult must accept null.
                            view.showClaimResult(null);
                        }
                    }
                });
    }


}
