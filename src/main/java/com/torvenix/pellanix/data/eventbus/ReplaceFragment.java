/*
 * Event carrying a replace flag and a search key, both public and set by the constructor.
 */
package com.torvenix.pellanix.data.eventbus;

public class ReplaceFragment {
    public boolean replace;
    public String searchKey;
    public ReplaceFragment(boolean replace, String searchKey) {
        this.replace = replace;
        this.searchKey = searchKey;
    }
}
