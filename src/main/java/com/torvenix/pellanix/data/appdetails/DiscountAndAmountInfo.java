/*
 * Serializable pair of integers, the app's discount and its voucher face amount sum, read through
 * getters only.
 */
package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/**
 * Discount and voucher sum of an app.
 */
public class DiscountAndAmountInfo implements Serializable {
    private int discount;
    private int faceAmountSum;

    public int getDiscount() {
        return discount;
    }

    public int getFaceAmountSum() {
        return faceAmountSum;
    }
}
