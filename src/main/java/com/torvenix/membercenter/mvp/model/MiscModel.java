/*
 * Misc source whose fetchMisc issues no request through MemberCenterModule and uses neither its
 * token nor its map.
 */
package com.torvenix.membercenter.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.membercenter.mvp.contract.MiscContract;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * 其他杂项
 *
 */
public class MiscModel implements MiscContract.MiscSource {

    @Override
    public Flowable<DataObject> fetchMisc(String token, Map<String, String> map) {
        return null;
    }
}
