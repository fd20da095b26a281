/*
 * Backs the home screen contract by delegating each request to one of three clients:
 * HomeLayoutApiClient for the page layout and the exit-dialog content, BamenApiClient2 for the
 * floating ball, hot words, the common app list and switch settings, and BamenApiClient for the
 * download report. Return types differ by call (Flowable, Observable or a Retrofit Call). The
 * model keeps no state, so the caller subscribes to or executes each one independently.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.SuspensionBallInfo;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.model.CommonSwitchContent;
import com.torvenix.pellanix.data.model.appinfo.HotWordsInfo;
import com.torvenix.pellanix.data.model.home.AdvContentData;
import com.torvenix.pellanix.data.model.home.DataNewObject;
import com.torvenix.pellanix.data.model.messageCenter.DownloadReportEntity;
import com.torvenix.pellanix.http.BamenApiClient;
import com.torvenix.pellanix.http.BamenApiClient2;
import com.torvenix.pellanix.http.homeapi.HomeLayoutApiClient;
import com.torvenix.pellanix.mvp.contract.HomeContract2;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class HomeModel implements HomeContract2.Model {


    @Override
    public Flowable<DataNewObject> loadHomeData(int navId) {
        return HomeLayoutApiClient.getInstance().fetchHomepageNews(navId);
    }

    @Override
    public Flowable<DataObject<AdvContentData>> loadAdvContent() {
        // The advert content comes from fetchExitDialog, and the method takes no arguments.
        return HomeLayoutApiClient.getInstance().fetchExitDialog();
    }

    @Override
    public Flowable<DataObject<SuspensionBallInfo>> loadSuspensionBall(Map<String, Object> params) {
        return BamenApiClient2.getInstance().getBallInfo(params);
    }

    @Override
    public Call<DownloadReportEntity> reportDownload(Map<String, Object> map) {
        // Only this call returns a Retrofit Call, and its body is a bare DownloadReportEntity
        // without the DataObject wrapper.
        return BamenApiClient.getInstance().getDownloadReport(map);
    }

    @Override
    public Flowable<DataObject<List<HotWordsInfo>>> loadHotWords(Map<String, Object> params) {
        return BamenApiClient2.getInstance().getKeyWord(params);
    }

    @Override
    public Observable<DataObject<List<AppInfoEntity>>> loadAppList(Map<String, Object> params) {
        return BamenApiClient2.getInstance().getCommonList(params);
    }

    @Override
    public Observable<DataObject<CommonSwitchContent>> loadSwitchContent() {
        // The keys are fixed here as one comma-separated string, so callers cannot choose which
        // switches to fetch.
        return BamenApiClient2.getInstance().getVowSwitch("yy_qq_info,yy_qq_box");
    }


}
