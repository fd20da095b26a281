/*
 * Mixes clients and stream types. Report reasons and report submission are retrofit2 Calls from
 * BamenApiClient, while the app share list is an Observable from BamenApiClient2.
 */
package com.torvenix.pellanix.mvp.model;

import com.melvoto.mvp.bean.ReportReasonEntity;
import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.model.appinfo.CommonSuccessBean;
import com.torvenix.pellanix.http.BamenApiClient;
import com.torvenix.pellanix.http.BamenApiClient2;
import com.torvenix.pellanix.mvp.contract.ReportReasonContract;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class ReportModel implements ReportReasonContract.Api {
    /**
     * type, userId and categoryId are passed on in that order; userId is an int here, while
     * MessageCountModel and NoticeModel take long user IDs.
     */
    @Override
    public Call<DataObject<List<ReportReasonEntity>>>
    fetchReportReasons(String type, int userId, int categoryId) {
        return BamenApiClient.getInstance().getReportReasons(type, userId, categoryId);
    }

    /**
     * Takes a String-to-String map, unlike the Object-valued params in fetchAppList, so values
     * must be converted to text before the call.
     */
    @Override
    public Call<CommonSuccessBean>
    submitReport(Map<String, String> map) {
        return BamenApiClient.getInstance().userReport(map);
    }

    @Override
    public Observable<DataObject<List<AppInfoEntity>>> fetchAppList(Map<String, Object> params) {
        return BamenApiClient2.getInstance().getAppShareList(params);
    }
}
