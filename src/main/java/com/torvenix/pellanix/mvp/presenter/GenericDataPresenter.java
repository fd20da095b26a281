/*
 * Runs a generic request built from the caller's map through MiscModelImpl, on the io scheduler
 * with results on the main thread. It hands the raw DataObject to the DataCallback view without
 * checking status or content. A stream error reports null instead, so the view must check the
 * status itself and treat null as a failure.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.torvenix.pellanix.mvp.contract.DataContract;
import com.torvenix.pellanix.mvp.model.MiscModelImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class GenericDataPresenter implements DataContract.DataView {

    private DataContract.DataApi model;

    private DataContract.DataCallback view;

    public GenericDataPresenter(DataContract.DataCallback view) {
        this.view = view;
        model = new MiscModelImpl();
    }

    @Override
    public void showData(Map<String, Object> map) {
        model.requestData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // RxJava 2 does not emit null items, so a null reaching onDataLoaded can
                        // only come from onError.
                        handleResult((DataObject) o);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (view != null) {
                            view.onDataLoaded(null);
                        }
                    }

                    public void handleResult(DataObject result) {
                        if (view != null) {
                            view.onDataLoaded(result);
                        }
                    }
                });
    }
}
