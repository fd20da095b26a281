/*
 * Describes one menu entry by its display name, code, icon and jump URL. All are read-only strings
 * that stay null until filled.
 */
package com.torvenix.pellanix.data.model.mine;

/**
 * A menu entry of the user page.
 */
public class MyMenuItem {
    private String name;
    private String code;
    private String icon;
    private String jumpUrl;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getIcon() {
        return icon;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
