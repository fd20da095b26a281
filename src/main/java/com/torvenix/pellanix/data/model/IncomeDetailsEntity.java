/*
 * Read-only income record: a nickname, a time string and the rebate amount as text, each null when
 * unset.
 */
package com.torvenix.pellanix.data.model;

/**
 * One income of the user.
 */
public class IncomeDetailsEntity {
    private String nickname;
    private String createTime;
    private String rebateAmountStr;

    public String getNickname() {
        return nickname;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getRebateAmountStr() {
        return rebateAmountStr;
    }
}
