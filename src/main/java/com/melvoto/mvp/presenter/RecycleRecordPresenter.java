/*
 * Requests record lists and statistics through a RecoveryAuditRepository built in the constructor,
 * running each call on the io scheduler and delivering on the main thread. In each callback
 * handleErrorCode may consume the response and end it with no view call. Otherwise content is
 * shown only for status 1 with non-null content, and every other outcome, transport errors
 * included, gives the view null. The result types match those of RecoveryRecordPresenter, but the
 * contract and repository differ.
 */
package com.melvoto.mvp.presenter;

import android.content.Context;

import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.InAuditBean;
import com.melvoto.mvp.bean.RecoveryRecordStatisticsBean;
import com.melvoto.mvp.contract.InAuditContract;
import com.melvoto.mvp.model.RecoveryAuditRepository;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class RecycleRecordPresenter extends BaseRxPresenter implements InAuditContract.Presenter {

    private InAuditContract.Model model;
    private InAuditContract.View2 view;

    public RecycleRecordPresenter(InAuditContract.View2 view) {
        this.view = view;
        // The repository is fixed at construction, and there is no way to replace it afterwards.
        this.model = new RecoveryAuditRepository();
    }

    @Override
    public void loadRecords(Context context, Map<String, Object> params) {
        // The context and params are forwarded to the model unchanged.
        model.requestRecords(context,params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AtDataObject<List<InAuditBean>>>() {
                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showRecords(null);
                        }
                    }

                    @Override
                    public void onNext(AtDataObject<List<InAuditBean>> listAtDataObject) {
                        // Returns before any view call when handleErrorCode handles the status.
                        if (listAtDataObject != null && handleErrorCode(listAtDataObject.getStatus(), listAtDataObject.getMsg())) return;
                        // A non-null but empty list with status 1 still counts as success, and the
                        // empty list is shown.
                        if (listAtDataObject != null && listAtDataObject.getContent() != null && listAtDataObject.getStatus() == 1) {
                            if (view != null) {
                                view.showRecords(listAtDataObject.getContent());
                            }
                        } else {
                            if (view != null) {
                                view.showRecords(null);
                            }
                        }
                    }
                });
    }

    @Override
    public void loadStatistics(Context context, int pageNum, int pageSize) {
        // pageNum and pageSize are passed on as given; this presenter does not check their range.
        model.requestStatistics(context,pageNum,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AtDataObject<RecoveryRecordStatisticsBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showStatistics(null);
                        }
                    }

                    @Override
                    public void onNext(AtDataObject<RecoveryRecordStatisticsBean> listAtDataObject) {
                        // A handled error code ends the callback with no view call, just as it
                        // does for the records.
                        if (listAtDataObject != null && handleErrorCode(listAtDataObject.getStatus(), listAtDataObject.getMsg()))return;
                        // A status other than 1, or null content, ends in showStatistics(null).
                        if (listAtDataObject != null && listAtDataObject.getContent() != null && listAtDataObject.getStatus() == 1) {
                            if (view != null) {
                                view.showStatistics(listAtDataObject.getContent());
                            }
                        } else {
                            if (view != null) {
                                view.showStatistics(null);
                            }
                        }
                    }
                });
    }
}
