/*
 * Loads activity lists through ActivityModelImpl with RxJava, running each request on the io
 * scheduler and delivering on the Android main thread. showActivityList sends the common
 * parameters plus device identifiers, while showMoreActivities sends only the common ones. Both
 * report through onActivityListLoaded, which receives the content list on success and null
 * otherwise. The view therefore sees first and later pages the same way, and cannot tell a stream
 * error from a rejected status. This class does not extend BaseRxPresenter, so no shared
 * error-code handling runs here.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.utils.CommonParams;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.torvenix.pellanix.BamenApplication;
import com.torvenix.pellanix.data.model.appinfo.ActivityEntity;
import com.torvenix.pellanix.mvp.contract.ActivityListContract;
import com.torvenix.pellanix.mvp.model.ActivityModelImpl;
import com.torvenix.welfare.navigation.DeviceIdProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * 活动Presenter类
 */
public class ActivityListPresenter implements ActivityListContract.ActivityListView {
    /**
     * Set only in the constructor and checked for null before each callback.
     */
    private ActivityListContract.ActivityListCallback view;
    private ActivityListContract.ActivityListApi model;

    public ActivityListPresenter(ActivityListContract.ActivityListCallback view) {
        this.view = view;
        this.model = new ActivityModelImpl();
    }

    @Override
    public void showActivityList(int offset, int count) {
        // CommonParams.get() supplies the base map. imei, deviceCode and macAddress are added on
        // top, each read through the application instance.
        final Map<String, String> signMap = CommonParams.get();
        signMap.put("imei", DeviceUtils.getImei(BamenApplication.getInstance())); //imei
        signMap.put("deviceCode", DeviceIdProvider.getDeviceId(BamenApplication.getInstance())); //deviceCode
        signMap.put("macAddress", DeviceUtils.getMacAddress(BamenApplication.getInstance())); //macAddress
        model.requestActivityList(offset, count, signMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object object) {
                        handleActivityList((DataObject<List<ActivityEntity>>) object);
                    }

                    public void handleActivityList(DataObject<List<ActivityEntity>> dataObject) {
                        // Success needs all three of these: a non-null wrapper, non-null content
                        // and status 1. An empty content list still counts as success and is
                        // passed on as is.
                        if (dataObject != null && dataObject.getContent() != null && dataObject.getStatus() == 1) {
                            if (view != null) {
                                view.onActivityListLoaded(dataObject.getContent());
                            }
                        } else {
                            if (view != null) {
                                view.onActivityListLoaded(null);
                            }
                        }
                    }

                    // Stream errors, such as network failures, report null just as a rejected
                    // response does.
                    @Override
                    public void onError(Throwable t) {
                        if (view != null) {
                            view.onActivityListLoaded(null);
                        }
                    }
                });
    }



    @Override
    public void showMoreActivities(final int offset, final int count) {
        // No device fields are added here, unlike in showActivityList. offset and count go to the
        // model unchanged.
        final Map<String, String> signMap = CommonParams.get();
        model.requestMoreActivities(offset, count, signMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object object) {
                        handleActivityList((DataObject<List<ActivityEntity>>) object);
                    }

                    public void handleActivityList(DataObject<List<ActivityEntity>> dataObject) {
                        // Uses the same success rule as the first page: a non-null wrapper and
                        // content with status 1, otherwise null.
                        if (dataObject != null && dataObject.getContent() != null && dataObject.getStatus() == 1) {
                            if (view != null) {
                                view.onActivityListLoaded(dataObject.getContent());
                            }
                        } else {
                            if (view != null) {
                                view.onActivityListLoaded(null);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (view != null) {
                            view.onActivityListLoaded(null);
                        }
                    }
                });
    }
}
