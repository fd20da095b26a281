/*
 * Wraps a list of UserGiftBagInfo with two int counts; the counts are set separately from the
 * list, so total or noCdkTotal need not equal userGiftBags.size(), and both default to 0.
 */
package com.torvenix.pellanix.data.appdetails;

import java.util.List;

public class CollectionRecordsInfo {
    private int total;
    private int noCdkTotal;
    private List<UserGiftBagInfo> userGiftBags;

    public List<UserGiftBagInfo> getUserGiftBags() {
        return userGiftBags;
    }

    public void setUserGiftBags(List<UserGiftBagInfo> userGiftBags) {
        this.userGiftBags = userGiftBags;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getNoCdkTotal() {
        return noCdkTotal;
    }

    public void setNoCdkTotal(int noCdkTotal) {
        this.noCdkTotal = noCdkTotal;
    }
}
