/*
 * True for null or a zero-length string; whitespace alone counts as text.
 */
package com.netease.nim.uikit.common.util.string;

public class StringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
