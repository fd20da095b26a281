/*
 * Requests a topic through TopicModelImpl on the io scheduler and delivers it to the TopicCallback
 * on the main thread, with null standing for every kind of failure.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.torvenix.pellanix.data.appdetails.TopicEntity;
import com.torvenix.pellanix.mvp.contract.TopicContract;
import com.torvenix.pellanix.mvp.model.TopicModelImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TopicPresenter implements TopicContract.TopicView {

    private TopicContract.TopicCallback view;
    private TopicContract.TopicApi model;

    public TopicPresenter(TopicContract.TopicCallback view) {
        this.view = view;
        model = new TopicModelImpl();
    }

    @Override
    public void showTopic(String ids, int type) {
        // ids and type are passed to the model unchanged. The subscription returned here is not
        // kept, so nothing in this class cancels it.
        model.requestTopic(ids, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The emitted item is cast to DataObject without a type check.
                        // handleResult then treats a null object, null content or a status other
                        // than 1 alike and passes null.
                        handleResult((DataObject) o);
                    }

                    public void handleResult(DataObject<TopicEntity> object) {
                        if (object == null || object.getContent() == null || object.getStatus() != 1) {
                            if (view != null) {
                                view.onTopicLoaded(null);
                            }
                        } else {
                            if (view != null) {
                                view.onTopicLoaded(object.getContent());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (view != null) {
                            view.onTopicLoaded(null);
                        }
                    }
                });
    }
}
