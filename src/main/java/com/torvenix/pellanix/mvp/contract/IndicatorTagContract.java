/*
 * Declares the contract for indicator data keyed by a template code and for tag lists keyed by a
 * parameter map, with both loaded as RxJava Observables.
 */
package com.torvenix.pellanix.mvp.contract;

import android.content.Context;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.appdetails.TagListEntity;
import com.torvenix.pellanix.data.model.home.BmIndicatorEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface IndicatorTagContract {

    interface View2 {
        void showIndicator(BmIndicatorEntity result);
        void showTagList(List<TagListEntity> result);
    }

    interface Model {
        Observable<DataObject<BmIndicatorEntity>> loadIndicator(String templateCode);
        Observable<DataObject<List<TagListEntity>>> loadTagList(Map<String, Object> params);
    }

    interface Presenter {
        void requestIndicator(String templateCode);
        /**
         * Takes a Context and a single tag ID rather than the parameter map that Model.loadTagList
         * accepts.
         */
        void openTagList(Context context, int tagId);
    }
}
