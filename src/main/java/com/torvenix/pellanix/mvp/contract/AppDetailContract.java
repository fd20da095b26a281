/*
 * Declares the app-detail contract. All five Api requests take a Map<String, Object>; share info,
 * report and comment come back as Flowables, while detail and peripheral info come back as
 * Observables. Each View method takes the same Map. The Callback has one typed method for each of
 * the three typed results, plus one that takes a raw DataObject with a refresh flag.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.appdetails.PeripheralInformationEntity;
import com.torvenix.pellanix.data.model.task.ShareInfoV2;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Map;

public interface AppDetailContract {

    interface AppDetailApi {
        //分享信息
        Flowable<DataObject<ShareInfoV2>> requestShareInfo(Map<String, Object> shard);

        //应用详情
        Observable<DataObject<AppInfoEntity>> requestAppDetail(Map<String, Object> detailInfo);

        //周边信息
        Observable<DataObject<PeripheralInformationEntity>> requestPeripheralInfo(Map<String, Object> apps);

        /**
         * Report and comment both return an untyped DataObject, so any payload has to be read from
         * that object by the receiver.
         */
        Flowable<DataObject> requestAppReport(Map<String, Object> apps);

        Flowable<DataObject> requestAppComment(Map<String, Object> report);
    }

    interface AppDetailView {
        //分享信息
        void showShareInfo(Map<String, Object> shard);

        //应用详情
        void showAppDetail(Map<String, Object> apps);

        //周边信息
        void showPeripheralInfo(Map<String, Object> apps);

        void showAppReport(Map<String, Object> report);

        void showAppComment(Map<String, Object> comment);
    }

    interface AppDetailCallback {
        /**
         * The raw DataObject here matches the untyped results of requestAppReport and
         * requestAppComment; the refresh flag is supplied by the caller.
         */
        void onAppDetailResult(DataObject dataObject, boolean refresh);

        void onPeripheralInfoLoaded(PeripheralInformationEntity peripheralInformation);

        void onAppDetailLoaded(AppInfoEntity appItemInfo);

        void onShareInfoLoaded(ShareInfoV2 shareInfo);
    }

}
