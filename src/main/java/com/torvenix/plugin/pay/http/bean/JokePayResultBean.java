package com.torvenix.plugin.pay.http.bean;

/**
 * The plugin's pay result, as JokePayView.showPayResult receives it; the screens read the order
 * state from their own server query instead, so no member of it is read.
 */
public class JokePayResultBean {
}
