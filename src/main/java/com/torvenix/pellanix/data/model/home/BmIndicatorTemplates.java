/*
 * Pairs a template code with its BmIndicatorChildEntity tabs, which may hold sub tabs of their
 * own. The list stays null until filled.
 */
package com.torvenix.pellanix.data.model.home;

import java.util.List;

/**
 * One tab template of an indicator page.
 */
public class BmIndicatorTemplates {
    private String code;
    private List<BmIndicatorChildEntity> data;

    public String getCode() {
        return code;
    }

    public List<BmIndicatorChildEntity> getData() {
        return data;
    }
}
