/*
 * The int constants are compile-time constants, so javac inlines them into callers, and a changed
 * value needs those callers rebuilt. token and accessToken are mutable static fields shared by
 * every reader in the process and stay null until some code assigns them.
 */
package com.melvoto.constant;

/**
 * Values shared by the trading module and the main app: click throttles (seconds), the tab indexes
 * of the main page, the gift types whose remaining count is shown, and the signed-in user's tokens
 * as the login paths store them.
 */
public class AppConstants {

    /** Throttle of most buttons, in seconds; also the IntentMainBus status that opens phone binding. */
    public static final int DEFAULT_INTERVAL = 1;
    /**
     * These names all carry the value 1 but are separate constants, so changing one leaves the
     * others as they are.
     */
    public static final int CLICK_INTERVAL = 1;
    public static final int CLICK_THROTTLE = 1;
    public static final int THROTTLE_INTERVAL = 1;
    /** Throttle of the customer-service button, in seconds. */
    public static final int LONG_INTERVAL = 3;

    /** Main page tabs: the news headlines and the game library. */
    public static final int PRIMARY_TAB_INDEX = 0;
    public static final int SECONDARY_TAB_INDEX = 1;

    /** Gift type 1 (unlimited): its progress and remaining count are shown. */
    public static final int GIFT_TYPE_SHOW_PROGRESS = 1;
    public static final int GIFT_TYPE_SHOW_REMAIN = 1;

    /**
     * Not final and not synchronised, so the last writer wins for every reader.
     */
    public static String token;
    public static String accessToken;
}
