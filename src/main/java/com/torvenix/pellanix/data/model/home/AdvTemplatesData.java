/*
 * Pairs a template code with its list of BmHomePeacockData ads. The list is null rather than empty
 * when never filled, so check it before looping.
 */
package com.torvenix.pellanix.data.model.home;

import java.util.List;

/**
 * One ad template and its ads.
 */
public class AdvTemplatesData {
    private String code;
    private List<BmHomePeacockData> data;

    public String getCode() {
        return code;
    }

    public List<BmHomePeacockData> getData() {
        return data;
    }
}
