/*
 * A read-only result; id stays 0 and orderNo stays null when the response leaves them out.
 */
package com.melvoto.mvp.bean;

/**
 * 申请交易或购买的结果：新记录的 id 与订单号。
 */
public class ApplyBean {
    private int id;
    private String orderNo;

    public int getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
