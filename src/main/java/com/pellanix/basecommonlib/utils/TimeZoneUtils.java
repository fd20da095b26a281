/*
 * Checks whether the default zone matches UTC+8, and shifts a Date by the offset difference
 * between two zones.
 */
package com.pellanix.basecommonlib.utils;

import java.util.Date;
import java.util.TimeZone;

/**
 * 时区相关工具
 */
public class TimeZoneUtils {

    public static boolean isGmt8() {

        return TimeZone.getDefault().hasSameRules(TimeZone.getTimeZone("GMT+08"));
    }

    public static Date convertTimeZone(Date date, TimeZone sourceTimeZone, TimeZone destinationTimeZone) {
        Date retVal = null;
        if (date != null) {
            int sourceDiff = sourceTimeZone.getOffset(date.getTime());
            int destinationDiff = destinationTimeZone.getOffset(date.getTime());
            // Offsets are taken at the original instant. Example: source UTC+8 and destination UTC
            // differ by 28800000 ms, so the result is eight hours earlier. A null date returns
            // null.
            int timeDiff = sourceDiff - destinationDiff;
            retVal = new Date(date.getTime() - timeDiff);
        }

        return retVal;
    }
}
