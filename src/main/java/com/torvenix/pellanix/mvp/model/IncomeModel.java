/*
 * Fetches income detail records by forwarding the map to BamenApiClient2.getIncomeStatement and
 * returning a Flowable of a DataObject that holds a list of IncomeDetailsEntity.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.IncomeDetailsEntity;
import com.torvenix.pellanix.http.BamenApiClient2;
import com.torvenix.pellanix.mvp.contract.IncomeContract;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public class IncomeModel implements IncomeContract.Model {

    @Override
    public Flowable<DataObject<List<IncomeDetailsEntity>>> loadIncomeDetails(Map<String, Object> map) {
        return BamenApiClient2.getInstance().getIncomeStatement(map);
    }
}
