/*
 * Loads one page of growth-value records and drives both the view and an optional LoadSir page
 * state from the response. loadPage builds the request from the common parameters, page number,
 * fixed page size and cached user token, subscribes on a new thread and observes on the main
 * thread. handleGroupUpResult then picks a view method and a LoadSir callback by status and list
 * size. Status 40100 also wires the no-login retry button to post a refresh event on the default
 * EventBus.
 */
package com.torvenix.membercenter.mvp.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.pellanix.basecommonlib.utils.CommonParams;
import com.pellanix.basecommonlib.entity.CommontEvent;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.example.membercenter.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.basecommonres.view.EmptyCallback;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.NoLoginCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.membercenter.bean.GroupUpValueBean;
import com.torvenix.membercenter.mvp.contract.GroupUpContract;
import com.torvenix.membercenter.mvp.model.GroupUpModel;
import com.kingja.loadsir.core.LoadService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class GroupUpPresenter implements GroupUpContract.GroupUpPageLoader {

    private Context context;
    private GroupUpContract.GroupUpView view;
    private GroupUpContract.GroupUpSource source;
    /**
     * May be null; every use is guarded, and when it is absent only the view is told of results.
     */
    private LoadService loadService;

    String sampleJson = "{\n" +
            "    \"content\": [\n" +
            "        {\n" +
            "            \"createTime\": \"2019-10-24 00:00:00\",\n" +
            "            \"name\": \"每日登录游戏\",\n" +
            "            \"vipValue\": 20\n" +
            "        },\n" +
            "        {\n" +
            "            \"createTime\": \"2019-10-24 00:00:00\",\n" +
            "            \"name\": \"每日登录游戏\",\n" +
            "            \"vipValue\": 20\n" +
            "        },{\n" +
            "            \"createTime\": \"2019-10-24 00:00:00\",\n" +
            "            \"name\": \"每日登录游戏\",\n" +
            "            \"vipValue\": 20\n" +
            "        },\n" +
            "        {\n" +
            "            \"createTime\": \"2019-10-24 00:00:00\",\n" +
            "            \"name\": \"每日登录游戏\",\n" +
            "            \"vipValue\": 20\n" +
            "        },{\n" +
            "            \"createTime\": \"2019-10-24 00:00:00\",\n" +
            "            \"name\": \"每日登录游戏\",\n" +
            "            \"vipValue\": 20\n" +
            "        },\n" +
            "        {\n" +
            "            \"createTime\": \"2019-10-24 00:00:00\",\n" +
            "            \"name\": \"每日登录游戏\",\n" +
            "            \"vipValue\": 20\n" +
            "        },{\n" +
            "            \"createTime\": \"2019-10-24 00:00:00\",\n" +
            "            \"name\": \"每日登录游戏\",\n" +
            "            \"vipValue\": 20\n" +
            "        },\n" +
            "        {\n" +
            "            \"createTime\": \"2019-10-24 00:00:00\",\n" +
            "            \"name\": \"每日登录游戏\",\n" +
            "            \"vipValue\": 20\n" +
            "        }\n" +
            "    ],\n" +
            "    \"status\": 1\n" +
            "}";

    /**
     * The source is always a fresh GroupUpModel; only context, view and the LoadService come from
     * the caller.
     */
    public GroupUpPresenter(Context context, GroupUpContract.GroupUpView view, LoadService loadService) {
        this.context = context;
        this.view = view;
        this.source = new GroupUpModel();
        this.loadService = loadService;
    }

    @Override
    public void loadPage(int pageNum) {
        Map<String, String> map = CommonParams.get(context);
        // Page size is fixed at 10, the number handleGroupUpResult compares against. For pageNum 3
        // the map gains pageNum "3" and pageSize "10".
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(10));
        // The token is read from SystemUserCache on each call rather than held in a field.
        final SystemUserCache systemUserCache = SystemUserCache.loadUserCache();
        source.fetchGroupUpDetails(systemUserCache.token, map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer()
                .subscribe(new DefaultSubscriber<DataObject<List<GroupUpValueBean>>>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onNext(DataObject<List<GroupUpValueBean>> result) {
                        handleGroupUpResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures show the error page and report code -1 with the
                        // localized network_err text.
                        if (loadService != null) {
                            loadService.showCallback(ErrorCallback.class);
                        }
                        if (view != null) {
                            view.onError(-1, context.getString(R.string.network_err));
                        }
                    }
                });
    }


    @SuppressLint("CheckResult")
    public void handleGroupUpResult(DataObject<List<GroupUpValueBean>> result) {
        if (result != null && view != null) {
            if (result.getStatus() == 1) {
                if (!ObjectUtils.isEmpty(result.getContent()) && result.getContent().size() > 0) {
                    // Example: a response of 10 records goes to showGroupUp and one of 7 records
                    // goes to showMoreGroupUp; only the count is checked, not the requested page
                    // number.
                    if (result.getContent().size() == 10) {
                        view.showGroupUp(result.getContent());
                    } else {
                        view.showMoreGroupUp(result.getContent());
                    }
                } else {
                    if (loadService != null) {
                        loadService.showCallback(EmptyCallback.class);
                    }
                    view.onError(result.getStatus(), result.getMsg());
                }
            } else {
                // 40100 shows the no-login page; every other non-1 status shows the timeout page.
                if (result.getStatus() == 40100) {
                    if (loadService != null) {
                        loadService.showCallback(NoLoginCallback.class);
                        //非登录完成跳转点击登录
                        try {
                            // Only the first tap on the retry view in any one-second window is
                            // kept, and it posts a refresh event. Any exception while binding is
                            // swallowed, leaving the page with no retry action.
                            RxView.clicks(loadService.getLoadLayout().findViewById(R.id.id_tv_defaultPage_no_login_reTry))
                                    .throttleFirst(1, TimeUnit.SECONDS)
                                    .subscribe(o -> {
                                        postRefreshEvent(o);
                                    });
                        } catch (Exception ignore) {

                        }
                    }
                } else {
                    if (loadService != null) {
                        loadService.showCallback(TimeoutCallback.class);
                    }
                }
                // Reached for 40100 as well, so the view hears of the error even after the
                // no-login page is shown.
                view.onError(result.getStatus(), result.getMsg());
            }

        }
    }

    /**
     * Ignores the click item and posts CommontEvent(1, "") to the default EventBus; the throws
     * clause lets it run inside the Rx consumer lambda.
     */
    private static void postRefreshEvent(Object o) throws Exception {
        EventBus.getDefault().post(new CommontEvent(1, ""));
    }
}
