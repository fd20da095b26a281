/*
 * Loads recovery-record statistics and the record list for a RecoveryRecordContract view, each
 * through RecoveryRecordRepository on an IO thread with results observed on the Android main
 * thread. The context is taken per call rather than stored. The view is never cleared, so replies
 * reach it for as long as the presenter lives. In both requests, a null passed to the view means
 * the reply was null, had a status other than 1, carried no content, or the stream errored.
 */
package com.melvoto.mvp.presenter;

import android.content.Context;

import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.RecoveryRecordBean;
import com.melvoto.mvp.bean.RecoveryRecordStatisticsBean;
import com.melvoto.mvp.contract.RecoveryRecordContract;
import com.melvoto.mvp.model.RecoveryRecordRepository;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class RecoveryRecordPresenter2 extends BaseRxPresenter implements RecoveryRecordContract.Presenter {
    /**
     * Fixed to RecoveryRecordRepository in the constructor, and both requests use it.
     */
    private RecoveryRecordContract.Model model;
    private RecoveryRecordContract.View2 view;

    public RecoveryRecordPresenter2( RecoveryRecordContract.View2 view) {
        this.view = view;

        this.model = new RecoveryRecordRepository();
    }

    //获取回收记录统计
    @Override
    public void loadStatistics(Context context, int recovery, int pageNo) {
        // recovery and pageNo are handed to the repository unchanged. This class puts no range on
        // them.
        model.requestStatistics(context, recovery, pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleRecoveryStatisticsResponse((AtDataObject<RecoveryRecordStatisticsBean>) o);
                    }

                    public void handleRecoveryStatisticsResponse(AtDataObject<RecoveryRecordStatisticsBean> dataObject) {
                        // Proceeds only when the reply is null or handleErrorCode returns false. A
                        // null reply then shows null statistics.
                        if (dataObject == null ||
                                !handleErrorCode(dataObject.getStatus(), dataObject.getMsg())) {
                            if (dataObject != null && dataObject.getContent() != null && dataObject.getStatus() == 1) {
                                if (view != null) {
                                    view.showStatistics(dataObject.getContent() );
                                }
                            } else {
                                if (view != null) {
                                    // The cast only fixes the static type of the null argument for
                                    // this call. It has no effect at runtime.
                                    view.showStatistics((RecoveryRecordStatisticsBean) null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showStatistics((RecoveryRecordStatisticsBean) null);
                        }
                    }
                });
    }


    //获取回收记录
    @Override
    public void loadRecords(Context context, Map<String, Object> params) {
        // params is passed through untouched, so any paging or filter keys must already be in it.
        model.requestRecords(context, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleRecordsResponse((AtDataObject<List<RecoveryRecordBean>>) o);
                    }

                    public void handleRecordsResponse(AtDataObject<List<RecoveryRecordBean>> dataObject) {
                        if (dataObject == null ||
                                !handleErrorCode(dataObject.getStatus(), dataObject.getMsg())) {
                            // Status 1 with a non-null list is the sole success case. An empty
                            // list still counts as success and is shown as it is.
                            if (dataObject != null && dataObject.getContent() != null && dataObject.getStatus() == 1) {
                                if (view != null) {
                                    view.showRecords(dataObject.getContent() );
                                }
                            } else {
                                if (view != null) {
                                    view.showRecords((List<RecoveryRecordBean>) null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            // A stream error is shown as a null list, the same as a failed reply.
                            view.showRecords((List<RecoveryRecordBean>) null);
                        }
                    }
                });
    }
}
