package com.bellatro.android.util;

import java.text.DecimalFormat;

public final class NumberUtils {

    private NumberUtils() {
    }

    /** Thousand separators and at most two decimals: 12345.5 gives "12,345.5". */
    public static String toThousandSymbolString(double value) {
        return new DecimalFormat("#,##0.##").format(value);
    }

    /** Thousand separators and always two decimals: 12345.5 gives "12,345.50". */
    public static String toThousandString(double value) {
        return new DecimalFormat("#,##0.00").format(value);
    }

    /** Registered capital is given in units of ten thousand: 500 gives "500万". */
    public static String toCompanyRegisteredCapitalStyle(double value) {
        return new DecimalFormat("#,##0.####").format(value) + "万";
    }

    /** "¥" and the price, then the suffix, then "/" and the unit when there is one. */
    public static CharSequence toCommonPriceStyle(double price, String suffix, String unit) {
        StringBuilder sb = new StringBuilder("¥").append(toThousandSymbolString(price)).append(suffix);
        if (StringUtils.isNotEmpty(unit)) {
            sb.append('/').append(unit);
        }
        return sb.toString();
    }

    /** A number, or text that parses as one; anything else gives the fallback. */
    public static long getLong(Object value, long fallback) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? fallback : Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static int getInt(Object value, int fallback) {
        return (int) getLong(value, fallback);
    }
}
