/*
 * Callback with one method taking an integer type and an untyped payload.
 */
package com.torvenix.welfare.callback;

public interface EventCallback {
    public void onEvent2(int type,Object obj);
}
