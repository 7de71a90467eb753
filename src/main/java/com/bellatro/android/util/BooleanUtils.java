package com.bellatro.android.util;

public final class BooleanUtils {

    private BooleanUtils() {
    }

    /** A Boolean, or the text "true"/"false"; anything else gives the fallback. */
    public static boolean getBoolean(Object value, boolean fallback) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value != null && ("true".equalsIgnoreCase(value.toString()) || "false".equalsIgnoreCase(value.toString()))) {
            return Boolean.parseBoolean(value.toString());
        }
        return fallback;
    }
}
