package com.melvoto.mvp.bean;

/**
 * 支付成功，余额已变动。
 */
public class RechargeSuccessBus {
}
