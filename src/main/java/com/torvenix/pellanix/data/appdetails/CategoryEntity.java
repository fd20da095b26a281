/*
 * Serializable set of QQ service contacts for an app's category, kept as strings with getters
 * only.
 */
package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/**
 * Service contacts of an app's category.
 */
public class CategoryEntity implements Serializable {
    private String customerServiceQq;
    private String customerQqUrl;
    /**
     * The type is kept as a string and is not parsed here.
     */
    private String customerQqType;
    private String playerQqGroup;
    /**
     * Kept apart from the group number in playerQqGroup; nothing here joins the two.
     */
    private String playerQqGroupKey;

    public String getCustomerServiceQq() {
        return customerServiceQq;
    }

    public String getCustomerQqUrl() {
        return customerQqUrl;
    }

    public String getCustomerQqType() {
        return customerQqType;
    }

    public String getPlayerQqGroup() {
        return playerQqGroup;
    }

    public String getPlayerQqGroupKey() {
        return playerQqGroupKey;
    }
}
