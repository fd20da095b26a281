/*
 * Public fields set by the constructor, with childUserId first and then name.
 */
package com.melvoto.mvp.bean;

/**
 * 选中的小号。
 */
public class SelectTrumpetBus {
    public int childUserId;
    public String name;

    public SelectTrumpetBus(int childUserId, String name) {
        this.childUserId = childUserId;
        this.name = name;
    }
}
