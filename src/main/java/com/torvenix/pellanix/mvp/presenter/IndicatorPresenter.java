/*
 * Loads indicator data for an id and gives BmIndicatorEntity to the view, retrying failed loads
 * through RetryWithDelay before onError reports null. Unlike the other presenters it does not
 * extend BaseRxPresenter, and both subscription and observation happen on the Android main thread.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.retry.RetryWithDelay;
import com.torvenix.pellanix.data.model.home.BmIndicatorEntity;
import com.torvenix.pellanix.mvp.contract.IndicatorContract;
import com.torvenix.pellanix.mvp.model.IndicatorModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class IndicatorPresenter implements IndicatorContract.Presenter {

    private IndicatorContract.View2 view;
    private IndicatorContract.Model model;


    public IndicatorPresenter(IndicatorContract.View2 view) {

        this.view = view;
        this.model = new IndicatorModel();
    }

    @Override
    public void requestIndicator(String id) {
        // The retryWhen sits above subscribeOn, so each resubscription is also made on the main
        // thread.
        model.loadIndicator(id)
                .retryWhen(new RetryWithDelay(2, 3))
                .doOnSubscribe(disposable -> { })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> { })
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object obj) {
                        DataObject<BmIndicatorEntity> dataObject = (DataObject<BmIndicatorEntity>) obj;
                        handleIndicator(dataObject);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showIndicator(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    // A null DataObject or a missing view produces no callback. Status 1 passes
                    // the content even if it is null, and any other status passes null.
                    private void handleIndicator(DataObject<BmIndicatorEntity> dataObject) {
                        if (view == null || dataObject == null)
                            return;

                        if (dataObject.getStatus() == 1) {
                            view.showIndicator(dataObject.getContent());
                        } else {
                            view.showIndicator(null);
                        }
                    }
                });
    }

}
