package com.pelridor.xchat_framework.util.util;

import java.text.DecimalFormat;

/**
 * Number parsing that gives 0 for text that is not a number, and number display.
 */
public class NumberUtils {

    public static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    public static long toLong(String text) {
        return parseLong(text);
    }

    public static int parseInteger(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static double getValue(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** An amount with grouping and at most two decimals, e.g. 1234.5 as "1,234.5". */
    public static String format(double value) {
        return new DecimalFormat("#,##0.##").format(value);
    }
}
