/*
 * Every public method forwards to print with ERROR, INFO or DEBUG priority; the many names differ
 * only in the level they pass. print builds one tag and one space-joined message and passes both
 * to Log.println.
 */
package com.pellanix.basecommonlib.utils;

import android.util.Log;

/**
 * 日志输出。参数多于一个时第一个是标签（字符串或类），其余拼成内容；Throwable 输出堆栈。
 */
public final class BmLogUtils {

    private static final String DEFAULT_TAG = "BmLog";

    private BmLogUtils() {
    }

    public static void e(Object... parts) {
        print(Log.ERROR, parts);
    }

    public static void error(Object... parts) {
        print(Log.ERROR, parts);
    }

    public static void logError(Object... parts) {
        print(Log.ERROR, parts);
    }

    public static void info(Object... parts) {
        print(Log.INFO, parts);
    }

    public static void debug(Object... parts) {
        print(Log.DEBUG, parts);
    }

    public static void logDebug(Object... parts) {
        print(Log.DEBUG, parts);
    }

    public static void log(Object... parts) {
        print(Log.DEBUG, parts);
    }

    public static void logMessage(Object... parts) {
        print(Log.DEBUG, parts);
    }

    public static void logRequest(Object... parts) {
        print(Log.DEBUG, parts);
    }

    public static void logTag(Object... parts) {
        print(Log.DEBUG, parts);
    }

    public static void logTagged(Object... parts) {
        print(Log.DEBUG, parts);
    }

    public static void logWithTag(Object... parts) {
        print(Log.DEBUG, parts);
    }

    private static void print(int priority, Object... parts) {
        // An empty call logs nothing, not even an empty line.
        if (parts == null || parts.length == 0) {
            return;
        }
        String tag = DEFAULT_TAG;
        int start = 0;
        // A single argument is always the message under BmLog; with two or more, the first becomes
        // the tag, so e(MainActivity.class, "x", 3) logs "x 3" under the tag MainActivity.
        if (parts.length > 1) {
            // A Class gives its simple name; anything else, including null, goes through
            // String.valueOf, so a null tag reads "null".
            tag = parts[0] instanceof Class ? ((Class<?>) parts[0]).getSimpleName() : String.valueOf(parts[0]);
            start = 1;
        }
        StringBuilder msg = new StringBuilder();
        for (int i = start; i < parts.length; i++) {
            Object part = parts[i];
            // The separator goes only between parts, so the message has no leading or trailing
            // space.
            if (msg.length() > 0) {
                msg.append(' ');
            }
            if (part instanceof Throwable) {
                // The stack trace, with its causes, becomes text in the same log entry as the rest
                // of the message.
                msg.append(Log.getStackTraceString((Throwable) part));
            } else if (part instanceof Object[]) {
                // Object arrays print their elements; primitive arrays such as int[] fall through
                // to append and print as a type-and-hash string.
                msg.append(java.util.Arrays.toString((Object[]) part));
            } else {
                msg.append(part);
            }
        }
        Log.println(priority, tag, msg.toString());
    }
}
