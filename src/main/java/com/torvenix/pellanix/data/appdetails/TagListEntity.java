/*
 * Serializable tag entry holding an id, a rule string and an integer ad type, with getters only.
 */
package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/**
 * A tag of the tag list.
 */
public class TagListEntity implements Serializable {
    private int id;
    private String rule;
    private int extAdvType;

    public int getId() {
        return id;
    }

    public String getRule() {
        return rule;
    }

    public int getExtAdvType() {
        return extAdvType;
    }
}
