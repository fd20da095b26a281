package com.torvenix.pellanix.data.cashflow;

/**
 * The invite-a-friend share.
 */
public class InvitingBean {
}
