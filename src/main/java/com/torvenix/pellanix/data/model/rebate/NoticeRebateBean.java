/*
 * Holds a read flag and the rebate gift codes of a notice. The list stays null until filled, and
 * readFlag defaults to false.
 */
package com.torvenix.pellanix.data.model.rebate;

import java.util.List;

/**
 * The unread rebate notices of an app.
 */
public class NoticeRebateBean {
    private boolean readFlag;
    private List<RebateGiftCodeBean> rebatePropsVos;

    public boolean isReadFlag() {
        return readFlag;
    }

    public List<RebateGiftCodeBean> getRebatePropsVos() {
        return rebatePropsVos;
    }
}
