/*
 * Serializable holder for a gift check: an int flag saying whether gift content exists, plus its
 * description text, both read and written through plain getters and setters.
 */
package com.pellanix.basecommonlib.entity;

import java.io.Serializable;

/**
 * @Description plus检查是否有赠送内容  字段实体类
 */
public class PlusCheckBean implements Serializable {
    private int giveFlag; // 是否有赠送内容
    private String giveContent; // 赠送内容描述

    public int getGiveFlag() {
        return giveFlag;
    }

    public void setGiveFlag(int giveFlag) {
        this.giveFlag = giveFlag;
    }

    public String getGiveContent() {
        return giveContent;
    }

    public void setGiveContent(String giveContent) {
        this.giveContent = giveContent;
    }
}
