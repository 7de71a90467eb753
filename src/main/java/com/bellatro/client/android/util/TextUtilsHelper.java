package com.bellatro.client.android.util;

import java.util.regex.Pattern;

public final class TextUtilsHelper {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private TextUtilsHelper() {
    }

    /** Text for one display line: null becomes "", line breaks and runs of white space one space. */
    public static String filterDisplayText(String text) {
        return text == null ? "" : text.replaceAll("\\s+", " ").trim();
    }

    /** An 11-digit mainland mobile number. */
    public static boolean isMobileNumber(String text) {
        return text != null && MOBILE.matcher(text.trim()).matches();
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }
}
