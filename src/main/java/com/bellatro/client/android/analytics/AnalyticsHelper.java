package com.bellatro.client.android.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the outside analytics service: events are written to the log.
 */
public final class AnalyticsHelper {

    private AnalyticsHelper() {
    }

    public static void trackEvent(Context context, String eventId, String label) {
        Log.i("Analytics", eventId + " " + label);
    }
}
