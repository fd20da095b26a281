/*
 * Loads home content for an int area: the model yields a Flowable of DataNewObject, but the view
 * takes a DataHomeContentBean, so implementations must convert between them.
 */
package com.torvenix.pellanix.mvp.contract;

import com.torvenix.pellanix.data.model.home.DataHomeContentBean;
import com.torvenix.pellanix.data.model.home.DataNewObject;

import io.reactivex.Flowable;

public interface HomeContentContract {

    interface View2 {
        void showHomeContent(DataHomeContentBean result);
    }

    interface Model {
        Flowable<DataNewObject> loadHomeContent(int area);
    }

    interface Presenter {
        void requestHomeContent(int area);
    }
}
