/*
 * Holds the fields shared by timeline entries, read from JSON with defaults for missing keys. The
 * constructor also derives dateText from time and decides the birthday flag. appendCompanyAndJob
 * is a static helper for building headline text from the company and job strings.
 */
package com.bellatro.client.android.adapterbean.timeline;

import android.content.Context;

import com.bellatro.android.util.JSONUtils;
import com.bellatro.android.util.StringUtils;
import com.bellatro.client.android.util.DateUtilsHelper;
import com.bellatro.client.android.util.TextUtilsHelper;

import org.json.JSONObject;

/**
 * The fields every timeline entry has: who did it, when, and its ids.
 */
public class TimelineItemBase {

    public int type;
    public int count;
    public int state;
    public long time;
    public long uid;
    public long id;
    /**
     * Text fields start as "" so objects made with the no-argument constructor never hold null
     * text.
     */
    public String chineseName = "";
    public String company = "";
    public String job = "";
    public int member;
    public int vAuth;
    public String dateText = "";
    public int birthMonth;
    public int birthDay;
    public boolean birthday;

    public TimelineItemBase() {
    }

    public TimelineItemBase(Context context, JSONObject obj) {
        type = JSONUtils.getInt(obj, "type", 0);
        count = JSONUtils.getInt(obj, "count", 0);
        state = JSONUtils.getInt(obj, "state", 0);
        // A missing time gives 0, which is still passed to DateUtilsHelper.formatTime below.
        time = JSONUtils.getLong(obj, "time", 0);
        uid = JSONUtils.getLong(obj, "uid", -1);
        id = JSONUtils.getLong(obj, "id", -1);
        // The name goes through filterDisplayText, while company and job below are only trimmed.
        chineseName = TextUtilsHelper.filterDisplayText(JSONUtils.getString(obj, "chineseName", ""));
        company = JSONUtils.getString(obj, "company", "").trim();
        job = JSONUtils.getString(obj, "job", "").trim();
        member = JSONUtils.getInt(obj, "member", 0);
        vAuth = JSONUtils.getInt(obj, "vAuth", 0);
        dateText = DateUtilsHelper.formatTime(time);
        birthMonth = JSONUtils.getInt(obj, "birthMonth", 0);
        birthDay = JSONUtils.getInt(obj, "birthDay", 0);
        // The server's isBirthDay wins when present; only when it is missing, null or not readable
        // as a boolean is the birthday worked out from birthMonth and birthDay.
        birthday = JSONUtils.getBoolean(obj, "isBirthDay", DateUtilsHelper.isBirthday(birthMonth, birthDay));
    }

    /** Appends " company job", leaving out an empty part. */
    public static void appendCompanyAndJob(StringBuilder sb, String company, String job) {
        // Blank parts are skipped: company "Acme" with job "  " appends " Acme".
        if (StringUtils.isNotEmpty(company)) {
            sb.append(' ').append(company.trim());
        }
        if (StringUtils.isNotEmpty(job)) {
            sb.append(' ').append(job.trim());
        }
    }
}
