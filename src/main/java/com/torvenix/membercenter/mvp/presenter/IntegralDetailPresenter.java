/*
 * Loads one page of point records filtered by a transaction flag and passes the list to the view.
 * loadPointDetails builds the request from the common parameters, flag, page number, fixed page
 * size 10 and cached token. It subscribes on a new thread and observes on the main thread, and
 * handlePointDetailsResult chooses between the two show methods. Unlike the growth-value presenter
 * it uses no LoadService, and empty or failed responses reach the view as a null list rather than
 * an error.
 */
package com.torvenix.membercenter.mvp.presenter;

import android.content.Context;

import com.pellanix.basecommonlib.utils.CommonParams;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.example.membercenter.R;
import com.torvenix.membercenter.bean.IntegralDetailListBean;
import com.torvenix.membercenter.mvp.contract.IntegralDetailContract;
import com.torvenix.membercenter.mvp.model.IntegralDetailModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class IntegralDetailPresenter implements IntegralDetailContract.IntegralDetailLoader {

    private Context context;
    private IntegralDetailContract.IntegralDetailView view;
    /**
     * Always an IntegralDetailModel made in the constructor.
     */
    private IntegralDetailContract.IntegralDetailSource source;
    String sampleJson = "{\n" +
            "    \"content\": [\n" +
            "        {\n" +
            "            \"amount\": 20,\n" +
            "            \"createTime\": \"2019-10-21 10:10:20\",\n" +
            "            \"extraAmount\": 10,\n" +
            "            \"transFlag\": \"income\",\n" +
            "            \"transName\": \"签到\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"amount\": 500,\n" +
            "            \"createTime\": \"2019-10-21 10:10:20\",\n" +
            "            \"extraAmount\": 0,\n" +
            "            \"transFlag\": \"expenditure\",\n" +
            "            \"transName\": \"兑换红包\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"amount\": 20,\n" +
            "            \"createTime\": \"2019-10-21 10:10:20\",\n" +
            "            \"extraAmount\": 10,\n" +
            "            \"transFlag\": \"income\",\n" +
            "            \"transName\": \"签到\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"amount\": 500,\n" +
            "            \"createTime\": \"2019-10-21 10:10:20\",\n" +
            "            \"extraAmount\": 0,\n" +
            "            \"transFlag\": \"expenditure\",\n" +
            "            \"transName\": \"兑换红包\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"amount\": 20,\n" +
            "            \"createTime\": \"2019-10-21 10:10:20\",\n" +
            "            \"extraAmount\": 10,\n" +
            "            \"transFlag\": \"income\",\n" +
            "            \"transName\": \"签到\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"amount\": 500,\n" +
            "            \"createTime\": \"2019-10-21 10:10:20\",\n" +
            "            \"extraAmount\": 0,\n" +
            "            \"transFlag\": \"expenditure\",\n" +
            "            \"transName\": \"兑换红包\"\n" +
            "        }\n" +
            "    ],\n" +
            "    \"status\": 1\n" +
            "}";

    public IntegralDetailPresenter(Context context, IntegralDetailContract.IntegralDetailView view) {
        this.context = context;
        this.view = view;
        this.source = new IntegralDetailModel();
    }

    @Override
    public void loadPointDetails(String transFlag, int pageNum) {
        Map<String, String> map = CommonParams.get(context);
        // transFlag is sent exactly as given. For flag "income" and page 2, the map gains
        // transFlag "income", pageNum "2" and pageSize "10".
        map.put("transFlag", transFlag);
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(10));
        // Token read from SystemUserCache on every call.
        final SystemUserCache systemUserCache = SystemUserCache.loadUserCache();
        source.fetchPointDetails(systemUserCache.token, map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer()
                .subscribe(new DefaultSubscriber<DataObject<List<IntegralDetailListBean>>>() {
                    @Override
                    public void onNext(DataObject<List<IntegralDetailListBean>> result) {
                        handlePointDetailsResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only transport failures use onError, with code -1 and the localized
                        // network_err string.
                        if (view != null) {
                            view.onError(-1, context.getString(R.string.network_err));
                        }
                    }
                });
    }

    /**
     * Does nothing if the result or view is null. Status 1 with a non-empty list sends exactly 10
     * items to showPointDetails and 1 to 9 items to showMorePointDetails. An empty list or any
     * other status calls showMorePointDetails(null), so the view must accept null and never
     * receives the server's status or message.
     */
    public void handlePointDetailsResult(DataObject<List<IntegralDetailListBean>> dataObjectData) {
        if (dataObjectData != null && view != null) {
            if (dataObjectData.getStatus() == 1) {
                if (!ObjectUtils.isEmpty(dataObjectData.getContent()) && dataObjectData.getContent().size() > 0) {
                    // Example: 10 rows returned for any page go to showPointDetails and 6 rows go
                    // to showMorePointDetails, since only the list size is compared.
                    if (dataObjectData.getContent().size() == 10) {
                        view.showPointDetails(dataObjectData.getContent());
                    } else {
                        view.showMorePointDetails(dataObjectData.getContent());
                    }
                } else {
                    // Empty status-1 content and non-1 statuses are both signalled with the same
                    // null list.
                    view.showMorePointDetails(null);
                }
            } else {
                view.showMorePointDetails(null);
            }
        }
    }
}
