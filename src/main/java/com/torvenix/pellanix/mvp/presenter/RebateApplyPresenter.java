/*
 * Requests rebate-apply content from RebateApplyModel and shows it on a RebateApplyContract view.
 * The stream subscribes on io and is read on the main thread. Status 1 with a non-empty list shows
 * the contents, and status 1 with an empty or null list hides loading. Any other reply, including
 * a null one, is routed to onError.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.torvenix.pellanix.data.model.rebate.RebateApplyBean;
import com.torvenix.pellanix.mvp.contract.RebateApplyContract;
import com.torvenix.pellanix.mvp.model.RebateApplyModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class RebateApplyPresenter implements RebateApplyContract.Presenter {

    private RebateApplyContract.View2 view;
    private RebateApplyContract.Api  model;
    public RebateApplyPresenter(RebateApplyContract.View2 view){
        this.view = view;
        model = new RebateApplyModel();
    }

    @Override
    public void requestRebateApply(Map<String, Object> map) {
        model.fetchRebateApply(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DefaultSubscriber(){
                @Override
                public void onNext(Object obj) {
                    // The raw DefaultSubscriber makes this an unchecked cast to RebateApplyBean.
                    handleRebateApply((RebateApplyBean) obj);
                }

                @Override
                public void onError(Throwable e) {
                    if(view!=null){

                        view.showLoading();
                    }
                }

                public void handleRebateApply(RebateApplyBean rebateApplyBean){
                    // The base class's onNext still receives the bean, because the override above
                    // routes here without calling it.
                    super.onNext(rebateApplyBean);
                    if (rebateApplyBean!=null && rebateApplyBean.getStatus()==1){
                        if(rebateApplyBean.getContent()!=null && rebateApplyBean.getContent().size()>0){
                            if (view!=null){
                                view.showRebateContents(rebateApplyBean.getContent());
                            }
                        }else {
                            if(view!=null){
                                view.hideLoading();
                            }
                        }
                    }else{
                         // An empty Throwable is enough here, because onError does not read its
                         // argument.
                         onError(new Throwable());
                        }
                    }
            });

    }
}
