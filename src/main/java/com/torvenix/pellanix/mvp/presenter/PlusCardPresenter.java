/*
 * Requests the list of plus-card types through a PlusCardModel created in the constructor and
 * passes the result to the view. The request runs on the IO scheduler and is observed on the main
 * thread. Status 1 sends the list, while any other status, a null body or an error sends null.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;

import com.pellanix.basecommonlib.utils.CommonParams;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.torvenix.pellanix.mvp.contract.PlusCardContract;
import com.torvenix.pellanix.mvp.model.PlusCardModel;
import com.torvenix.membercenter.bean.PlusCardTypeBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PlusCardPresenter extends BaseRxPresenter implements PlusCardContract.Presenter {

    private Context context;
    private PlusCardContract.View2 view;
    private PlusCardContract.Model model;

    public PlusCardPresenter(Context context, PlusCardContract.View2 view) {
        this.context = context;
        this.view = view;
        this.model = new PlusCardModel();
    }

    @Override
    public void requestPlusCards() {
        // The argument to loadPlusCards comes from CommonParams.get(), evaluated on each request.
        model.loadPlusCards(CommonParams.get())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object result) {
                        // Unchecked cast: loadPlusCards must emit a DataObject holding a
                        // PlusCardTypeBean list.
                        onPlusCardsResult((DataObject<List<PlusCardTypeBean>>) result);
                    }

                    public void onPlusCardsResult(DataObject<List<PlusCardTypeBean>> body) {
                        // Only the status is checked, not the content, so a status-1 body with
                        // null content reaches the view as null and looks the same as a failure.
                        if (body != null && body.getStatus() == 1) {
                            List<PlusCardTypeBean> plusCards = body.getContent();//加载成功
                            if (view != null) {
                                view.showPlusCards(plusCards);
                            }

                        } else {
                            //加载失败
                            if (view != null) {
                                view.showPlusCards(null);
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //加载失败
                        if (view != null) {
                            // The error path mirrors the failed-status branch, so an attached view
                            // ends each load with exactly one showPlusCards call.
                            view.showPlusCards(null);
                        }

                    }
                });
    }
}
