/*
 * A read-only game entry. letters is kept exactly as sent, so any grouping by initial relies on
 * the server's value.
 */
package com.melvoto.mvp.bean;

/**
 * 可筛选的游戏：名称、图标与首字母。
 */
public class AtSearchEntity {
    private int id;
    private String appName;
    private String icon;
    private String letters;

    public int getId() {
        return id;
    }

    public String getAppName() {
        return appName;
    }

    public String getIcon() {
        return icon;
    }

    public String getLetters() {
        return letters;
    }
}
