/*
 * Describes one feed module: its identifiers, layout flags kept as raw ints, and the
 * BmHomeAppInfoEntity items it shows. The class is Serializable and the data list is written along
 * with it, so Java serialization of a template succeeds only if every element of data is itself
 * serializable.
 */
package com.torvenix.pellanix.data.model.home;

import com.torvenix.pellanix.data.appdetails.BmHomeAppInfoEntity;

import java.io.Serializable;
import java.util.List;

/**
 * One module (template) of the home feed with its items.
 */
public class BmHomeNewTemplates implements Serializable {
    private int dataId;
    private String code;
    private String statisticsType;
    /**
     * These three ints are passed through as received; nothing here checks their values or maps
     * them to anything.
     */
    private int orderStyle;
    private int hasEndModule;
    private int randSort;
    private List<BmHomeAppInfoEntity> data;

    public int getDataId() {
        return dataId;
    }

    public String getCode() {
        return code;
    }

    public String getStatisticsType() {
        return statisticsType;
    }

    public int getOrderStyle() {
        return orderStyle;
    }

    public int getHasEndModule() {
        return hasEndModule;
    }

    public int getRandSort() {
        return randSort;
    }

    public List<BmHomeAppInfoEntity> getData() {
        return data;
    }
}
