/*
 * Null-tolerant text checks (empty, digits, email shape, character classes), splitting and joining
 * on literal separators, and compact display of large counts.
 */
package com.pelridor.xchat_framework.util.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Text helpers.
 */
public class StringUtils2 {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNumeric(String text) {
        // Character.isDigit accepts any Unicode digit; a sign or decimal point, as in "-1" or
        // "1.5", makes the text non-numeric.
        return !isEmpty(text) && text.chars().allMatch(Character::isDigit);
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    public static boolean hasLetterAndDigit(String text) {
        return text != null && text.chars().anyMatch(Character::isLetter) && text.chars().anyMatch(Character::isDigit);
    }

    /** Whether the text holds anything other than letters and digits. */
    public static boolean containsPunctuation(String text) {
        // An empty string gives false, because allMatch over no characters is true.
        return text != null && !text.chars().allMatch(Character::isLetterOrDigit);
    }

    /** The parts of text between separators, as a list the caller may change; empty text gives no parts. */
    public static List<String> split(String text, String separator) {
        if (isEmpty(text)) {
            return new ArrayList<>();
        }
        // Pattern.quote makes the separator literal, so "." and "|" split as themselves.
        // String.split drops trailing empty parts, so "a,,b," split on "," gives a, an empty
        // string, and b.
        return new ArrayList<>(Arrays.asList(text.split(Pattern.quote(separator))));
    }

    public static List<String> splitToList(String text, String separator) {
        return split(text, separator);
    }

    /**
     * A null collection gives "", and a null element is appended as "null".
     */
    public static String join(Collection<?> parts, String separator) {
        StringBuilder builder = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                if (builder.length() > 0) {
                    builder.append(separator);
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }

    public static String join(Object[] parts, String separator) {
        return join(parts == null ? null : Arrays.asList(parts), separator);
    }

    /** A count for display: below 10000 as a whole number, above as "1.2w"-style ten-thousands. */
    public static String formatCount(double count) {
        if (count < 10000) {
            // Below 10000 the fraction is truncated, so 9999.9 gives "9999". From 10000 up, one
            // decimal is kept: 12345 gives "1.2w" and 10000 gives "1w".
            return String.valueOf((long) count);
        }
        return new java.text.DecimalFormat("0.#").format(count / 10000.0) + "w";
    }

    public static String formatCount(long count) {
        return formatCount((double) count);
    }

    public static String formatCount(int count) {
        return formatCount((double) count);
    }
}
