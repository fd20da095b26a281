/*
 * Turns amounts into display strings with fixed DecimalFormat patterns, treating Long inputs as
 * cents divided by 100, and parses a decimal string back into whole cents; each call builds its
 * own DecimalFormat.
 */
package com.melvoto.utils;

import java.text.DecimalFormat;

public class AmountFormat {

    private static final String DECIMAL_POINT_REGEX = "\\.";
    private static final String TWO_DECIMAL_PATTERN = "0.00";
    private static final String ONE_DECIMAL_PATTERN = "0.0";

    private AmountFormat() {}

    public static String formatTwoDecimals(double value) {
        return new DecimalFormat(TWO_DECIMAL_PATTERN).format(value);
    }

    public static String formatOneDecimal(double value) {
        return new DecimalFormat(ONE_DECIMAL_PATTERN).format(value);
    }

    public static String formatFloor(double value) {
        // Flooring first makes the "0" pattern drop the fraction downward, so 12.99 prints "12"
        // and -0.5 prints "-1", with no rounding up.
        return new DecimalFormat("0").format(Math.floor(value));
    }

    public static String formatCentsTwoDecimals(Long cents) {
        if (cents == null) {
            return "0.00";
        }
        // Dividing by 100D keeps the fraction: 1234 cents becomes 12.34 and prints "12.34".
        return formatTwoDecimals(cents / 100D);
    }

    public static String formatCentsOneDecimal(Long cents) {
        if (cents == null) {
            return "0.0";
        }
        return formatOneDecimal(cents / 100D);
    }

    public static String formatCentsFloor(Long cents) {
        if (cents == null) {
            return "0.00";
        }
        return formatFloor(cents / 100D);
    }

    public static String formatWithPattern(double value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }

    public static long parseYuanToCents(String value) {
        if (isBlank(value)) {
            return 0L;
        }
        // Splits on a literal dot: "12.5" gives 1200 + 50 = 1250 cents, "12" gives 1200, and
        // "12.345" keeps only "34" for 1234, cutting extra digits without rounding.
        String[] parts = value.split(DECIMAL_POINT_REGEX);
        long result = Long.parseLong(parts[0]) * 100L;
        if (parts.length == 1) {
            return result;
        }
        String fraction = parts[1];
        if (fraction.length() == 1) {
            return result + Long.parseLong(fraction + "0");
        }
        return result + Long.parseLong(fraction.substring(0, 2));
    }

    private static boolean isBlank(CharSequence value) {
        if (value == null) {
            return true;
        }
        int length = value.length();
        if (length == 0) {
            return true;
        }
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
