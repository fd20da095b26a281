/*
 * Feeds the app-details page from BamenApiClient2. It provides share info, the app's details
 * without peripheral data, the peripheral data on its own, and two collection actions. Details and
 * peripheral info are separate Observables, so a screen that needs both must issue or combine them
 * itself. Share info and the collect calls come back as Flowables.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.appdetails.PeripheralInformationEntity;
import com.torvenix.pellanix.data.model.task.ShareInfoV2;
import com.torvenix.pellanix.http.BamenApiClient2;
import com.torvenix.pellanix.mvp.contract.AppDetailContract;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Map;

/** 
 * 描述：App详情内容页
 */
public class DetailsModelImpl implements AppDetailContract.AppDetailApi {

    @Override
    public Flowable<DataObject<ShareInfoV2>> requestShareInfo(Map<String, Object> options) {
        return BamenApiClient2.getInstance().getShareInfo(options);
    }

    /**
     * Goes to getAppDetailsNoPeriphery, so the result does not include what requestPeripheralInfo
     * fetches from getSurroundInfo.
     */
    @Override
    public Observable<DataObject<AppInfoEntity>> requestAppDetail(Map<String, Object> options) {
        return BamenApiClient2.getInstance().getAppDetailsNoPeriphery(options);
    }

    @Override
    public Observable<DataObject<PeripheralInformationEntity>> requestPeripheralInfo(Map<String, Object> options) {
        return BamenApiClient2.getInstance().getSurroundInfo(options);
    }

    /**
     * Forwards to collect, while requestAppComment forwards to cancelCollect. Neither adds
     * parameters of its own to the options map.
     */
    @Override
    public Flowable<DataObject> requestAppReport(Map<String, Object> options) {
        return BamenApiClient2.getInstance().collect(options);
    }

    @Override
    public Flowable<DataObject> requestAppComment(Map<String, Object> options) {
        return BamenApiClient2.getInstance().cancelCollect(options);
    }
}
