/*
 * Declares a one-call contract that loads indicator data for a template code as an RxJava
 * Observable of DataObject, with the view receiving the unwrapped BmIndicatorEntity.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.home.BmIndicatorEntity;

import io.reactivex.Observable;

public interface IndicatorContract {

    interface View2 {
        void showIndicator(BmIndicatorEntity result);
    }

    interface Model {
        Observable<DataObject<BmIndicatorEntity>> loadIndicator(String templateCode);
    }

    interface Presenter {
        void requestIndicator(String templateCode);
    }
}
