/*
 * Reads typed values out of org.json objects, with a fallback instead of exceptions. The object,
 * array and string readers go through getObject and then check the type, so a value of the wrong
 * type also gives the fallback. The number and boolean readers use org.json's opt methods instead,
 * which convert where they can.
 */
package com.bellatro.android.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe JSON reads: a missing key, a JSON null or a null object gives the fallback.
 */
public final class JSONUtils {

    /**
     * One instance shared by every caller; anything put into it would be seen by all of them.
     */
    public static final JSONObject EMPTY_JSONOBJECT = new JSONObject();

    public static final JSONArray EMPTY_JSONARRAY = new JSONArray();

    private JSONUtils() {
    }

    public static Object getObject(JSONObject obj, String key, Object fallback) {
        // isNull is true both for a missing key and for a JSON null.
        if (obj == null || obj.isNull(key)) {
            return fallback;
        }
        return obj.opt(key);
    }

    public static JSONObject getJSONObject(JSONObject obj, String key, JSONObject fallback) {
        Object value = getObject(obj, key, null);
        // A value of another type also gives the fallback: {"a":"x"} read with key "a" here gives
        // the fallback.
        return value instanceof JSONObject ? (JSONObject) value : fallback;
    }

    public static JSONArray getJSONArray(JSONObject obj, String key, JSONArray fallback) {
        Object value = getObject(obj, key, null);
        return value instanceof JSONArray ? (JSONArray) value : fallback;
    }

    public static String getString(JSONObject obj, String key, String fallback) {
        Object value = getObject(obj, key, null);
        // Any non-null value becomes text, so a number 12 gives "12".
        return value == null ? fallback : String.valueOf(value);
    }

    public static int getInt(JSONObject obj, String key, int fallback) {
        // optInt converts numbers and numeric text: 3.9 gives 3 and "12" gives 12. Other text or
        // JSON null gives the fallback.
        return obj == null ? fallback : obj.optInt(key, fallback);
    }

    public static long getLong(JSONObject obj, String key, long fallback) {
        return obj == null ? fallback : obj.optLong(key, fallback);
    }

    public static double getDouble(JSONObject obj, String key, double fallback) {
        return obj == null ? fallback : obj.optDouble(key, fallback);
    }

    public static boolean getBoolean(JSONObject obj, String key, boolean fallback) {
        return obj == null ? fallback : obj.optBoolean(key, fallback);
    }

    public static boolean isNotEmpty(JSONObject obj) {
        return obj != null && obj.length() > 0;
    }

    public static boolean isNotEmpty(JSONArray array) {
        return array != null && array.length() > 0;
    }
}
