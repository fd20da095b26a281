/*
 * Fetches one page of real-time info items and hands the list to the view, with work on the io
 * scheduler and delivery on the main thread. A status 1 reply with content yields the list; every
 * other reply and every error yields null. On error the presenter also shows a network-error
 * toast, but only when BmNetWorkUtils reports no network. The stored Context is what resolves that
 * toast's string resource.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.pellanix.data.model.home.RealTimeInfoBean;
import com.torvenix.pellanix.mvp.contract.RealTimeContract;
import com.torvenix.pellanix.mvp.model.RealTimeModel;
import com.xiaoheihe.gamebox.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RealTimePresenter extends BaseRxPresenter implements RealTimeContract.Presenter {
    /**
     * Can be null; both paths that reach the view check it first.
     */
    private RealTimeContract.View2 view;
    private RealTimeContract.Model model;
    /**
     * Read only in onError, to resolve and show the network-error string.
     */
    private Context context;

    public RealTimePresenter(RealTimeContract.View2 view, Context context) {
        this.view = view;
        this.context = context;
        model = new RealTimeModel();
    }

    /**
     * page and size go to the model unchanged and nothing here checks their range, so page
     * numbering and size limits are whatever the model and server apply.
     */
    @Override
    public void requestRealTimeInfo(int page, int size) {
        model.loadRealTimeInfo(page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        DataObject<List<RealTimeInfoBean>> data = (DataObject<List<RealTimeInfoBean>>) o;
                        handleRealTimeInfo(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The toast shows only when the device is offline. Other errors, such as a
                        // bad reply, reach the view as null with no message from here. When both
                        // happen, the toast comes before the view callback.
                        if (!BmNetWorkUtils.isNetworkAvailable()) {
                            ToastUtils.showToast(context, context.getString(R.string.network_err));
                        }

                        if (view != null) {
                            view.showRealTimeInfo(null);
                        }
                    }

                    // All three conditions must hold. A status 1 reply with an empty list is still
                    // delivered as a list, while status 1 with null content or any other status
                    // delivers null.
                    private void handleRealTimeInfo(DataObject<List<RealTimeInfoBean>> data) {
                        if (data != null &&
                                data.getContent() != null &&
                                data.getStatus() == 1) {

                            if (view != null) {
                                view.showRealTimeInfo(data.getContent());
                            }
                        } else {

                            if (view != null) {
                                view.showRealTimeInfo(null);
                            }
                        }
                    }
                });
    }

    /**
     * Holds JSON text shaped like the reply this presenter reads: a top-level status of 1 and a
     * content array of ten items, each with columnName, createTimeStr, id, thumbnail and title
     * fields, with id 1 in every item. As an instance field it is built again each time a
     * presenter is constructed.
     */
    String sampleJson = "{\n" +
            "    \"content\": [\n" +
            "        {\n" +
            "            \"columnName\": \"xxxx\",\n" +
            "            \"createTimeStr\": \"xxx\",\n" +
            "            \"id\": 1,\n" +
            "            \"thumbnail\": \"http://images.example/backstage/game/act1577257777782E6Yh.jpg\",\n" +
            "            \"title\": \"心跳日记\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"columnName\": \"心跳日记\",\n" +
            "            \"createTimeStr\": \"xxx\",\n" +
            "            \"id\": 1,\n" +
            "            \"thumbnail\": \"http://images.example/backstage/game/act1577257777782E6Yh.jpg\",\n" +
            "            \"title\": \"xxx\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"columnName\": \"xxxx\",\n" +
            "            \"createTimeStr\": \"xxx\",\n" +
            "            \"id\": 1,\n" +
            "            \"thumbnail\": \"xxxx\",\n" +
            "            \"title\": \"心跳日记\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"columnName\": \"心跳日记\",\n" +
            "            \"createTimeStr\": \"xxx\",\n" +
            "            \"id\": 1,\n" +
            "            \"thumbnail\": \"http://images.example/backstage/game/act1577257777782E6Yh.jpg\",\n" +
            "            \"title\": \"xxx\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"columnName\": \"心跳日记\",\n" +
            "            \"createTimeStr\": \"xxx\",\n" +
            "            \"id\": 1,\n" +
            "            \"thumbnail\": \"http://images.example/backstage/game/act1577257777782E6Yh.jpg\",\n" +
            "            \"title\": \"xxx\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"columnName\": \"心跳日记\",\n" +
            "            \"createTimeStr\": \"xxx\",\n" +
            "            \"id\": 1,\n" +
            "            \"thumbnail\": \"http://images.example/backstage/game/act1577257777782E6Yh.jpg\",\n" +
            "            \"title\": \"xxx\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"columnName\": \"心跳日记\",\n" +
            "            \"createTimeStr\": \"xxx\",\n" +
            "            \"id\": 1,\n" +
            "            \"thumbnail\": \"http://images.example/backstage/game/act1577257777782E6Yh.jpg\",\n" +
            "            \"title\": \"xxx\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"columnName\": \"心跳日记\",\n" +
            "            \"createTimeStr\": \"xxx\",\n" +
            "            \"id\": 1,\n" +
            "            \"thumbnail\": \"http://images.example/backstage/game/act1577257777782E6Yh.jpg\",\n" +
            "            \"title\": \"xxx\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"columnName\": \"心跳日记\",\n" +
            "            \"createTimeStr\": \"xxx\",\n" +
            "            \"id\": 1,\n" +
            "            \"thumbnail\": \"http://images.example/backstage/game/act1577257777782E6Yh.jpg\",\n" +
            "            \"title\": \"xxx\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"columnName\": \"心跳日记\",\n" +
            "            \"createTimeStr\": \"xxx\",\n" +
            "            \"id\": 1,\n" +
            "            \"thumbnail\": \"http://images.example/backstage/game/act1577257777782E6Yh.jpg\",\n" +
            "            \"title\": \"xxx\"\n" +
            "        }\n" +
            "    ],\n" +
            "    \"status\": 1\n" +
            "}";
}
