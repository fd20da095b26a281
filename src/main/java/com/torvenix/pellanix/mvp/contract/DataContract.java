/*
 * Declares one Flowable request for an untyped DataObject over an Object-valued Map, with a
 * matching View entry point and a Callback for the raw object.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;

import io.reactivex.Flowable;

import java.util.Map;

public interface DataContract {

    interface DataApi {
        Flowable<DataObject> requestData(Map<String, Object> lock);
    }

    interface DataView {
        void showData(Map<String, Object> lock);
    }

    interface DataCallback {
        void onDataLoaded(DataObject lock);
    }

}
