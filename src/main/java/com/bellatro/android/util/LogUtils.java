/*
 * Logs a throwable at warn level under one fixed tag, with its stack trace.
 */
package com.bellatro.android.util;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void printStackTrace(Throwable t) {
        Log.w("bizsocialnet", t.toString(), t);
    }
}
