/*
 * Groups a page's ad templates in one list. Each AdvTemplatesData carries a code and its
 * BmHomePeacockData ads, so callers pick a template by its code.
 */
package com.torvenix.pellanix.data.model.home;

import java.util.List;

/**
 * The ad templates of a page (splash, exit dialog, home).
 */
public class AdvContentData {
    private List<AdvTemplatesData> templates;

    public List<AdvTemplatesData> getTemplates() {
        return templates;
    }
}
