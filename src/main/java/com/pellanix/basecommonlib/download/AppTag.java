/*
 * Holds one tag's text, colour and type number as plain serialisable fields.
 */
package com.pellanix.basecommonlib.download;

import java.io.Serializable;

/**
 * 应用标签：文字、颜色与广告类型。
 */
public class AppTag implements Serializable {
    private String tagName;
    /**
     * A String, so turning it into a colour value is left to the code that reads it.
     */
    private String tagColor;
    /**
     * Defaults to 0 when never set.
     */
    private int extAdvType;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagColor() {
        return tagColor;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }

    public int getExtAdvType() {
        return extAdvType;
    }

    public void setExtAdvType(int extAdvType) {
        this.extAdvType = extAdvType;
    }
}
