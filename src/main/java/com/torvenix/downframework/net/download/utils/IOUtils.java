/*
 * Closes any Closeable without letting an IOException escape, only printing it, so callers can
 * close several streams in a row.
 */
package com.torvenix.downframework.net.download.utils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

    /**
     * Closes quietly; a null stream is skipped.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
