package com.pelridor.xchat_core.utils;

import com.pelridor.xchat_framework.util.util.NumberUtils;

public class StringUtils {

    /** The text without spaces, tabs and line breaks. */
    public static String replaceBlank(String text) {
        return text == null ? "" : text.replaceAll("\\s", "");
    }

    /** The uid an IM account names (accounts are uids in decimal), 0 when it is not one. */
    public static long getUid(String account) {
        return NumberUtils.parseLong(account);
    }
}
