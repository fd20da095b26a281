/*
 * Parses cached copy text with Gson and guarantees that every getter then returns a non-null
 * string. Only beans built through setDefaultData carry that guarantee; beans decoded elsewhere
 * may still hold nulls.
 */
package com.melvoto.mvp.bean;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 账号交易的说明文案（回收提示、申请交易须知），由服务端下发并缓存为 JSON。
 */
public class CopyWriteBean {
    /**
     * Gson matches JSON keys to field names exactly, so these names must keep their underscores
     * and spelling.
     */
    private String recycle_tip;
    private String recycle_tipm;
    private String applyTransaction;

    /**
     * The cached JSON as a bean; a missing or unreadable cache gives an empty bean, and a missing
     * text reads as "".
     */
    public static CopyWriteBean setDefaultData(String json) {
        CopyWriteBean bean = null;
        if (json != null) {
            try {
                // Gson returns null for an empty json string, and the null check below then turns
                // that into an empty bean.
                bean = new Gson().fromJson(json, CopyWriteBean.class);
            } catch (JsonParseException e) {
                bean = null;
            }
        }
        if (bean == null) {
            bean = new CopyWriteBean();
        }
        // For example, the input {"recycle_tip":"a"} ends with recycle_tip "a" and the other two
        // texts set to "".
        if (bean.recycle_tip == null) bean.recycle_tip = "";
        if (bean.recycle_tipm == null) bean.recycle_tipm = "";
        if (bean.applyTransaction == null) bean.applyTransaction = "";
        return bean;
    }

    public String getRecycle_tip() {
        return recycle_tip;
    }

    public String getRecycle_tipm() {
        return recycle_tipm;
    }

    public String getApplyTransaction() {
        return applyTransaction;
    }
}
