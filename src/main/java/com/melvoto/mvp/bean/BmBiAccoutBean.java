/*
 * The balance is an int, unlike the long amounts elsewhere, so it tops out at 2147483647.
 */
package com.melvoto.mvp.bean;

/**
 * 平台币账户：bmbAmount 为余额（分）。
 */
public class BmBiAccoutBean {
    private int bmbAmount;

    public int getBmbAmount() {
        return bmbAmount;
    }
}
