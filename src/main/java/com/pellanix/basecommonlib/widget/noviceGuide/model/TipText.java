/*
 * A plain holder with public mutable fields for the text and size of a tip.
 */
package com.pellanix.basecommonlib.widget.noviceGuide.model;

/**
 * 引导视图上的提示文字; textSize 为 -1 时用默认字号
 */
public class TipText {
    public String text;
    public int textSize;

    public TipText(String text, int textSize) {
        this.text = text;
        this.textSize = textSize;
    }
}
