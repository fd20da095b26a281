/*
 * Throws an IllegalArgumentException whose message is String.format applied to format and args.
 */
package com.torvenix.downframework.notification;

public class ArgChecks {
    public static void throwIllegalArgument(String format, Object... args) {
        throw new IllegalArgumentException(String.format(format, args));
    }
}
