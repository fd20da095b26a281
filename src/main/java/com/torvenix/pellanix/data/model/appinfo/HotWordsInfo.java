/*
 * Holds one word from a hot-word list; nothing here sets it, so it stays null until filled.
 */
package com.torvenix.pellanix.data.model.appinfo;

/**
 * A hot search word.
 */
public class HotWordsInfo {
    private String word;

    public String getWord() {
        return word;
    }
}
