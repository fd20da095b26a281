/*
 * Declares loader, callback and source interfaces for a miscellaneous request; the source yields a
 * Flowable of a raw, untyped DataObject.
 */
package com.torvenix.membercenter.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;

import io.reactivex.Flowable;

import java.util.Map;

public class MiscContract {


    public interface MiscLoader {

        void loadMisc();
    }

    public interface MiscCallback {

        void onMiscLoaded();
    }

    public interface MiscSource {

        Flowable<DataObject> fetchMisc(String varName, Map<String, String> map);
    }
}
