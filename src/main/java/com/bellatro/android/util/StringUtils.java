package com.bellatro.android.util;

public final class StringUtils {

    private StringUtils() {
    }

    /** True for null and for text that is blank once trimmed. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /** The value as text, or the fallback for null. */
    public static String getString(Object value, String fallback) {
        return value == null ? fallback : String.valueOf(value);
    }
}
