/*
 * Declares the roles for submitting a report, loading report reasons and searching apps.
 * submitReport and fetchReportReasons are Retrofit Calls, and fetchAppList is an RxJava
 * Observable. The report takes a string-to-string map and yields an unwrapped CommonSuccessBean,
 * whereas the app search takes a string-to-object map and yields a DataObject.
 */
package com.torvenix.pellanix.mvp.contract;

import com.melvoto.mvp.bean.ReportReasonEntity;
import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.model.appinfo.CommonSuccessBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 举报原因 + 关联应用搜索
 */
public interface ReportReasonContract {

    interface View2 {
        void showReportResult(CommonSuccessBean result);
        void showReportReasons(List<ReportReasonEntity> result);
        void showAppList(List<AppInfoEntity> result);
    }

    interface Presenter {
        void requestReport(Map<String, String> param);
        /**
         * Argument types match fetchReportReasons: a String app ID and two ints.
         */
        void requestReportReasons(String appId, int version, int type);
        void requestAppList(Map<String, Object> param);
    }

    interface Api {
        Call<CommonSuccessBean> submitReport(Map<String, String> map);
        Call<DataObject<List<ReportReasonEntity>>> fetchReportReasons(String appId, int version, int type);
        Observable<DataObject<List<AppInfoEntity>>> fetchAppList(Map<String, Object> map);
    }

}
