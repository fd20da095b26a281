/*
 * Loads recovery statistics and recovery records through a RecoveryRepository, each requested on
 * the io scheduler with results delivered on the main thread. Both callbacks follow one pattern.
 * handleErrorCode may consume the response and end it with no view call; otherwise status 1 with
 * non-null content is shown, and everything else, including a transport error, shows null. The two
 * loads are independent and share only the view and model fields.
 */
package com.melvoto.mvp.presenter;

import android.content.Context;

import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.InAuditBean;
import com.melvoto.mvp.bean.RecoveryRecordStatisticsBean;
import com.melvoto.mvp.contract.RecoveryStatsContract;
import com.melvoto.mvp.model.RecoveryRepository;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class RecoveryRecordPresenter extends BaseRxPresenter implements RecoveryStatsContract.Presenter {

    private RecoveryStatsContract.Model model;
    private RecoveryStatsContract.View2 view;

    public RecoveryRecordPresenter(RecoveryStatsContract.View2 view) {
        this.view = view;
        this.model = new RecoveryRepository();
    }

    @Override
    public void loadStatistics(Context context, int pageNum, int pageSize) {
        // The context, page number and page size go to the model as given; the presenter does no
        // paging of its own.
        model.requestStatistics(context,pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AtDataObject<RecoveryRecordStatisticsBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        if(view!=null){
                            view.showStatistics(null);
                        }
                    }

                    @Override
                    public void onNext(AtDataObject<RecoveryRecordStatisticsBean> obj) {
                        // A consumed response leaves the view without any callback.
                        if(obj!=null && handleErrorCode(obj.getStatus(),obj.getMsg())){
                            return;
                        }
                        // Status 1 with null content is treated as a failure and shows null.
                        if(obj!=null && obj.getContent()!=null&&obj.getStatus() == 1){
                            if(view!=null){
                                view.showStatistics(obj.getContent());
                            }
                        }else{
                            if(view!=null){
                                view.showStatistics(null);
                            }
                        }

                    }
                });
    }

    @Override
    public void loadRecords(Context context, Map<String, Object> params) {
        // params pass through unchanged, and the records come back as InAuditBean lists.
        model.requestRecords(context,params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AtDataObject<List<InAuditBean>>>() {
                    @Override
                    public void onError(Throwable e) {
                        if(view!=null){
                            view.showRecords(null);
                        }
                    }

                    @Override
                    public void onNext(AtDataObject<List<InAuditBean>> obj) {
                        // As with the statistics, a handled error code ends the callback with no
                        // view call.
                        if(obj!=null && handleErrorCode(obj.getStatus(),obj.getMsg())){
                            return;
                        }
                        // The same rule as the statistics applies: content must be non-null and
                        // the status must be 1.
                        if(obj!=null && obj.getContent()!=null&&obj.getStatus() == 1){
                            if(view!=null){
                                view.showRecords(obj.getContent());
                            }
                        }else{
                            if(view!=null){
                                view.showRecords(null);
                            }
                        }
                    }
                });
    }



}
