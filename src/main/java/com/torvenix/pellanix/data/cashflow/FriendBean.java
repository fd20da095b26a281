/*
 * Carries one set of referral figures: an explanation text, a count of invited users and a total
 * amount. The amount is held both as a raw long and as a separate display string, and the setters
 * never sync the two, so callers set each one themselves.
 */
package com.torvenix.pellanix.data.cashflow;

public class FriendBean {
    private String explain;
    private int invitationUsers;
    private long totalAmount;
    private String totalAmountStr;

    public String getTotalAmountStr() {
        return totalAmountStr;
    }

    public void setTotalAmountStr(String totalAmountStr) {
        this.totalAmountStr = totalAmountStr;
    }

    /**
     * Raw total as a long, 0 until set; it is unrelated to the string returned by
     * getTotalAmountStr.
     */
    public long getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getInvitationUsers() {
        return invitationUsers;
    }

    public void setInvitationUsers(int invitationUsers) {
        this.invitationUsers = invitationUsers;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }
}
