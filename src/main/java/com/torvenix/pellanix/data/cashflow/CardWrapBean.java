/*
 * Holds the card list and voucher total, with a request flag and status text set by the caller.
 * Only the list and total can be read back; the flag and status have setters alone.
 */
package com.torvenix.pellanix.data.cashflow;

import java.util.List;

/**
 * The user's cards and the number of vouchers.
 */
public class CardWrapBean {
    private List<BmCardBean> bmbCards;
    /**
     * A long, so a total above 2147483647 still fits.
     */
    private long voucherTotal;
    private boolean requestStatus;
    private String status;

    public CardWrapBean(boolean requestStatus) {
        this.requestStatus = requestStatus;
    }

    public List<BmCardBean> getBmbCards() {
        return bmbCards;
    }

    public long getVoucherTotal() {
        return voucherTotal;
    }

    public void setRequestStatus(boolean requestStatus) {
        this.requestStatus = requestStatus;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
