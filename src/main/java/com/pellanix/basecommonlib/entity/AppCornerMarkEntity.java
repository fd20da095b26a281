/*
 * Read-only model carrying one corner-mark image address; it has no setter, so the field is only
 * filled by code that sets fields directly.
 */
package com.pellanix.basecommonlib.entity;

public class AppCornerMarkEntity {
    /** 角标图片地址, BmRoundCardImageView 显示在图标左上角 */
    private String icon;

    public String getIcon() {
        return icon;
    }
}
