package com.torvenix.pellanix.data.eventbus;

/**
 * Event asking the main screen to open the account-trade tab.
 */
public class IntentTransactionEvent {
}
