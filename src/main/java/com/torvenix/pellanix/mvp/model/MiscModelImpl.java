/*
 * Provides the data contract's single request by passing the options map to
 * BamenApiClient2.getShareableApp and returning the resulting Flowable of an untyped DataObject.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.http.BamenApiClient2;
import com.torvenix.pellanix.mvp.contract.DataContract;

import io.reactivex.Flowable;

import java.util.Map;

public class MiscModelImpl implements DataContract.DataApi {
    @Override
    public Flowable<DataObject> requestData(Map<String, Object> options) {
        return BamenApiClient2.getInstance().getShareableApp(options);
    }
}
