/*
 * Declares a one-call contract that loads real-time info by page and page size as a Flowable of a
 * DataObject-wrapped list, which the view receives unwrapped.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.home.RealTimeInfoBean;

import io.reactivex.Flowable;

import java.util.List;

public interface RealTimeContract {

    interface View2 {
        void showRealTimeInfo(List<RealTimeInfoBean> result);
    }

    interface Model {
        Flowable<DataObject<List<RealTimeInfoBean>>> loadRealTimeInfo(int page, int pageSize);
    }

    interface Presenter {
        void requestRealTimeInfo(int page, int pageSize);
    }
}
