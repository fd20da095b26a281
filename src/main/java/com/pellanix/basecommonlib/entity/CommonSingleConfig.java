/*
 * One configuration entry with both key and value as strings, so a reader must parse any typed
 * value itself.
 */
package com.pellanix.basecommonlib.entity;

/**
 * 单个业务配置。
 */
public class CommonSingleConfig {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
