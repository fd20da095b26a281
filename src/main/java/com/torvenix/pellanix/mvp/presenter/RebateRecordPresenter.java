/*
 * Pages rebate application records and fetches the rebate config for a RebateRecordContract view.
 * Records arrive through a stream subscribed on io and observed on the main thread. The pageNum
 * parameter, compared as text against "1", decides whether results replace the list (flag true) or
 * are appended (flag false), and which view method handles empty pages and errors. The config
 * request shows only replies with status 1 and ignores errors and every other status.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.text.TextUtils;

import com.pellanix.basecommonlib.entity.CommonSingleConfig;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.torvenix.pellanix.data.model.rebate.RebateApplyRecordBean;
import com.torvenix.pellanix.mvp.contract.RebateRecordContract;
import com.torvenix.pellanix.mvp.model.RebateRecordModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class RebateRecordPresenter implements RebateRecordContract.Presenter {

    private RebateRecordContract.View2 view;
    private RebateRecordContract.Api model;

    public RebateRecordPresenter(RebateRecordContract.View2 view){
     this.view = view;
     model = new RebateRecordModel();
    }
    @Override
    public void requestRebateRecords( Map<String,Object> params) {
        model.fetchRebateRecords(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DefaultSubscriber(){
                @Override
                public void onNext(Object obj) {
                    // Unchecked cast through the raw DefaultSubscriber.
                    handleRecords((RebateApplyRecordBean) obj);
                }

                @Override
                public void onError(Throwable e) {
                    // A reply whose status is not 1 also ends up here through the Throwable
                    // created below, so page 1 calls showLoading and later pages call refresh in
                    // both cases.
                    if(TextUtils.equals(String.valueOf(1),String.valueOf(params.get("pageNum")))){
                        if(view!=null){
                            view.showLoading();
                        }
                    } else {
                        if(view!=null){
                            view.refresh();
                        }
                    }
                }

                public void handleRecords(RebateApplyRecordBean recordBean){

                    if (recordBean!=null && recordBean.getStatus()==1){
                        // Text comparison means both 1 and "1" count as the first page, while a
                        // missing pageNum is treated as a later page.
                        if(TextUtils.equals(String.valueOf(1),String.valueOf(params.get("pageNum")))){
                            if(recordBean.getContent()!=null && recordBean.getContent().size()>0){
                                if (view!=null){

                                    // The true flag marks the first page; later pages pass false
                                    // below.
                                    view.showRebateRecords(true,recordBean.getContent());
                                }
                            }else {
                                if(view!=null){
                                    view.hideLoading();
                                }
                            }
                        }else{
                            if(recordBean.getContent()!=null && recordBean.getContent().size()>0){
                                if (view!=null){
                                    view.showRebateRecords(false,recordBean.getContent());
                                }
                            }else {
                                if(view!=null){
                                    // An empty later page is reported through view.loadMore().
                                    view.loadMore();

                                }
                            }
                        }
                    }else{
                        onError(new Throwable());
                    }
                }
            });
   }

    @Override
    public void requestRebateConfig(String token) {
        model.fetchRebateConfig(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer(){

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object obj) {
                   // Unchecked cast to the config DataObject through the raw Observer.
                   handleConfig((DataObject<CommonSingleConfig>) obj);
                }

                // Errors are swallowed and the view receives nothing.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
                public void handleConfig(DataObject<CommonSingleConfig> configInfo){

                    // Any status other than 1 is ignored silently, so the view only ever sees
                    // successful configs.
                    if (configInfo != null && configInfo.getStatus() == 1) {
                        if (view != null) {
                            view.showRebateConfig(configInfo);
                        }
                    }
                }
            });

    }
}
