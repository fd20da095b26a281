/*
 * Handles two requests, indicator data and an app's tag list, each through TagIndicatorModel. Both
 * RxJava chains retry through RetryWithDelay, subscribe and observe on the Android main thread,
 * and make one view callback per emission. Errors reach the view as null.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.retry.RetryWithDelay;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.torvenix.pellanix.data.appdetails.TagListEntity;
import com.torvenix.pellanix.data.model.home.BmIndicatorEntity;
import com.torvenix.pellanix.mvp.contract.IndicatorTagContract;
import com.torvenix.pellanix.mvp.model.TagIndicatorModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class IndicatorTagPresenter extends BaseRxPresenter implements IndicatorTagContract.Presenter {

    private IndicatorTagContract.View2 view;
    private IndicatorTagContract.Model model;


    public IndicatorTagPresenter(IndicatorTagContract.View2 view) {

        this.view = view;
        this.model = new TagIndicatorModel();
    }

    /**
     * Status 1 shows the content, even if null; other statuses show null; a null DataObject or
     * missing view gives no callback.
     */
    @Override
    public void requestIndicator(String id) {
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


    /**
     * Builds the request from RequestParamsUtils.getPublicParams plus the app id under the key
     * "id". The returned map must accept put, or this method throws before any request is made.
     */
    @Override
    public void openTagList(Context context, int appId) {

        Map<String, Object> data = RequestParamsUtils.getPublicParams(context);
        data.put("id", appId);
        model.loadTagList(data)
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
                        DataObject<List<TagListEntity>> dataObject = (DataObject<List<TagListEntity>>) obj;
                        handleTagList(dataObject);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showTagList(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Content is passed whatever the status, so a non-1 reply reaches the view as
                    // its content, possibly null. Only a stream error maps explicitly to
                    // showTagList(null).
                    private void handleTagList(DataObject<List<TagListEntity>> dataObject) {
                        if (view == null)
                            return;
                        view.showTagList(dataObject.getContent());
                    }
                });

    }

}
