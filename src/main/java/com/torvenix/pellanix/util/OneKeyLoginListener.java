/*
 * A callback with a single method, so a lambda can receive the result.
 */
package com.torvenix.pellanix.util;

/**
 * Result of a one-key login attempt: the SDK's code (1000 is success) and its result text.
 */
public interface OneKeyLoginListener {
    void loadFinish(int code, String result);
}
