package com.torvenix.pellanix.data.cashflow;

/**
 * A pay channel.
 */
public class ChannelBean {
}
