/*
 * Declares the view, model and presenter interfaces for the home screen: ads, template lists,
 * floating ball data, hot search words, app lists, a common switch, download reports and event
 * reports. Model methods return Flowables, Observables or a Retrofit Call, and presenter methods
 * return nothing, so results reach the view only through its show callbacks.
 */
package com.torvenix.pellanix.mvp.contract;

import com.alibaba.sdk.android.oss.model.CustomerServiceBean;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.SuspensionBallInfo;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.model.CommonSwitchContent;
import com.torvenix.pellanix.data.model.appinfo.HotWordsInfo;
import com.torvenix.pellanix.data.model.home.AdvContentData;
import com.torvenix.pellanix.data.model.home.BmHomeNewTemplates;
import com.torvenix.pellanix.data.model.home.DataNewObject;
import com.torvenix.pellanix.data.model.messageCenter.DownloadReportEntity;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 首页契约
 */
public interface HomeContract2 {

    interface View2 {
        void showAdvContent(AdvContentData content);// 首页广告数据

        void showHomeTemplates(List<BmHomeNewTemplates> content);// 首页模板数据

        void showCustomerService(CustomerServiceBean responseBody);// 客服中心信息

        void showSuspensionBall(SuspensionBallInfo responseBody);// 获取浮标数据

        void showHotWords(List<HotWordsInfo> content);// 首页热门搜索词

        void showAppList(List<AppInfoEntity> content);// app列表数据
    }

    interface Model {
        /**
         * No view callback takes a DataNewObject, so its contents must be mapped onto one of the
         * show methods, such as the template list.
         */
        Flowable<DataNewObject> loadHomeData(int pageSize);// 首页各种数据

        Flowable<DataObject<SuspensionBallInfo>> loadSuspensionBall(Map<String, Object> params);// 获取浮标数据

        /**
         * Takes no parameters and, like loadAppList, returns an Observable rather than a Flowable.
         */
        Observable<DataObject<CommonSwitchContent>> loadSwitchContent();// 通用开关内容

        Flowable<DataObject<List<HotWordsInfo>>> loadHotWords(Map<String, Object> params);// 首页热门搜索词

        Observable<DataObject<List<AppInfoEntity>>> loadAppList(Map<String, Object> params);// app列表数据

        Flowable<DataObject<AdvContentData>> loadAdvContent();// 首页广告数据

        /**
         * A Retrofit Call, run once by execute or enqueue; no view callback takes its
         * DownloadReportEntity.
         */
        Call<DownloadReportEntity> reportDownload(Map<String, Object> params);// 游戏下载上报
    }

    interface Presenter {
        void requestAdvContent();//首页广告数据

        void requestHomeData(int pageSize);// 首页各种数据

        void requestSuspensionBall(Map<String, Object> params);// 获取浮标数据

        void requestSwitchContent();// 通用开关内容

        void requestHotWords(Map<String, Object> params);// 首页热门搜索词

        void requestDownloadReport(Map<String, Object> params);// 游戏下载上报

        void reportEvent(String category, String action, int value);// 事件上报
    }
}
