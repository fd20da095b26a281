/*
 * Keeps one process-wide Context. init must run before appContext is read, since it is null until
 * then.
 */
package com.melvoto;

import android.content.Context;

/**
 * The application context of the trading module, set once when the app starts.
 */
public class AccountTransactionContext {

    public static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
