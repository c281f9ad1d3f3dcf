/*
 * Joins the pieces in list order into one builder and colours each piece's range with its own
 * foreground span.
 */
package com.pelridor.xchat_framework.util.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.List;
import java.util.Map;

/**
 * Builds a text from pieces, each a map with "string" (the text) and "color" (an ARGB int).
 */
public class SpannableUtils {

    public static SpannableStringBuilder buildSpannable(List<? extends Map<String, Object>> pieces) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (Map<String, Object> piece : pieces) {
            Object text = piece.get("string");
            // A piece without "string" adds no text and no span.
            if (text == null) {
                continue;
            }
            // The start is taken before appending, so the span covers exactly this piece; for
            // example, "ab" then "cde" colours the range 2 to 5.
            int start = builder.length();
            builder.append(String.valueOf(text));
            Object color = piece.get("color");
            // A missing or non-numeric colour leaves the piece uncoloured; a Long or Double colour
            // is narrowed with intValue.
            if (color instanceof Number) {
                builder.setSpan(new ForegroundColorSpan(((Number) color).intValue()), start, builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
