/*
 * Lists the tab templates of a page; each BmIndicatorTemplates carries a code and its tabs.
 */
package com.torvenix.pellanix.data.model.home;

import java.util.List;

/**
 * The tab templates of an indicator page.
 */
public class BmIndicatorEntity {
    private List<BmIndicatorTemplates> templates;

    public List<BmIndicatorTemplates> getTemplates() {
        return templates;
    }
}
