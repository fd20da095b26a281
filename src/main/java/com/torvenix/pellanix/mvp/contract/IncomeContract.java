/*
 * Declares a one-call contract for income details: the model loads a Flowable of a
 * DataObject-wrapped list from a parameter map, and the view receives the bare list.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.IncomeDetailsEntity;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public interface IncomeContract {

    interface View2 {
        void showIncomeDetails(List<IncomeDetailsEntity> result);
    }

    interface Model {
        Flowable<DataObject<List<IncomeDetailsEntity>>> loadIncomeDetails(Map<String, Object> params);
    }

    interface Presenter {
        void requestIncomeDetails(Map<String, Object> params);
    }
}
