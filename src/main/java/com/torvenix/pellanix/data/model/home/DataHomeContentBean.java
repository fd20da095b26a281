/*
 * Holds the list of feed modules. It serializes only if each BmHomeNewTemplates and its items
 * serialize.
 */
package com.torvenix.pellanix.data.model.home;

import java.io.Serializable;
import java.util.List;

/**
 * The templates of a home feed page.
 */
public class DataHomeContentBean implements Serializable {
    private List<BmHomeNewTemplates> templates;

    public List<BmHomeNewTemplates> getTemplates() {
        return templates;
    }
}
