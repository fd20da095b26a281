package com.torvenix.pellanix.data.model.appinfo;

/**
 * The user's points and balances.
 */
public class BamenPeas {
}
