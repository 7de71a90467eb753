/*
 * Builds a list person from server JSON. Every text field is trimmed, and with filterText the
 * display texts are then passed through TextUtilsHelper.filterDisplayText. Missing ids become -1
 * and missing numbers become 0.
 */
package com.bellatro.client.android.adapterbean;

import android.content.Context;

import com.bellatro.android.util.JSONUtils;
import com.bellatro.client.android.util.TextUtilsHelper;

import org.json.JSONObject;

/**
 * A person as the lists show it.
 */
public class UserAdapterBean {

    public long mUid;
    public long mServerId;
    public String mUserName;
    public String mChineseName;
    public int mVAuth;
    public int mMember;
    public String mCompany;
    public String mJob;
    public int mBirthMonth;
    public int mBirthDay;
    public String mPersonIUCode;
    public int mIndustry;

    /**
     * With filterText the names, company and job are made single display lines.
     */
    public UserAdapterBean(Context context, JSONObject obj, boolean filterText) {
        // -1 marks a missing uid; UserDbCache keys by this value, so all users without a uid share
        // one entry.
        mUid = JSONUtils.getLong(obj, "uid", -1);
        mServerId = JSONUtils.getLong(obj, "serverId", -1);
        mChineseName = JSONUtils.getString(obj, "chineseName", "").trim();
        // With no userName, the already trimmed chineseName is used: {"chineseName":" Li "} gives
        // userName "Li".
        mUserName = JSONUtils.getString(obj, "userName", mChineseName).trim();
        mVAuth = JSONUtils.getInt(obj, "vAuth", 0);
        mMember = JSONUtils.getInt(obj, "member", 0);
        mCompany = JSONUtils.getString(obj, "company", "").trim();
        mJob = JSONUtils.getString(obj, "job", "").trim();
        mBirthMonth = JSONUtils.getInt(obj, "birthMonth", 0);
        mBirthDay = JSONUtils.getInt(obj, "birthDay", 0);
        mPersonIUCode = JSONUtils.getString(obj, "personIUCode", "").trim();
        mIndustry = JSONUtils.getInt(obj, "industry", 0);
        // Filtering runs after trimming, on text that is never null because every fallback is "".
        if (filterText) {
            mChineseName = TextUtilsHelper.filterDisplayText(mChineseName);
            mUserName = TextUtilsHelper.filterDisplayText(mUserName);
            mCompany = TextUtilsHelper.filterDisplayText(mCompany);
            mJob = TextUtilsHelper.filterDisplayText(mJob);
        }
    }
}
