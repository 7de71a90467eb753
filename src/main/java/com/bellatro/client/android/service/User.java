/*
 * Holds the signed-in account's profile and its sets of contact ids and sent friend-request ids,
 * all refilled at once from one JSON object by update. Each missing key falls back to an empty
 * string, zero or an empty list. update, the friend-request methods and removeContact hold the
 * object's lock, so a refill and a single add or remove don't interleave. The public fields and
 * the schools list are still read and written directly, without that lock. MemberLevel turns the
 * member field into a name colour.
 */
package com.bellatro.client.android.service;

import com.bellatro.android.util.JSONUtils;
import com.bellatro.client.android.entity.constant.UserIndustryConstant;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The signed-in account, as the backend's page load gives it.
 */
public class User {

    /** Name colours by member level; level 0 keeps the caller's colour. */
    public static final class MemberLevel {

        /**
         * Indexed by member level; getNameColor only reads indexes 1 and 2, so the null at index 0
         * is never returned.
         */
        private static final String[] NAME_COLORS = {null, "#E4393C", "#B8860B"};

        private MemberLevel() {
        }

        public static String getNameColor(int member, String fallback) {
            // Zero, negative levels and levels of 3 or more get the fallback; for example member 1
            // gives "#E4393C" and member 5 gives the caller's colour.
            return member > 0 && member < NAME_COLORS.length ? NAME_COLORS[member] : fallback;
        }
    }

    private long accountId;
    public String chineseName = "";
    public String englishName = "";
    public String company = "";
    public String job = "";
    public String summary = "";
    public String avatar = "";
    public String companyAddress = "";
    public String linkedInId = "";
    public String personIUCode = "";
    public int member;
    public int birthYear;
    public int birthMonth;
    public int birthDay;
    /**
     * Holds one entry per element of the last schools array, in array order.
     */
    public final List<String> schools = new ArrayList<String>();
    /**
     * Guarded by this object's lock: every access to this set and to friendRequestsSent happens
     * inside a synchronized method.
     */
    private final Set<Long> contacts = new HashSet<Long>();
    private final Set<Long> friendRequestsSent = new HashSet<Long>();

    public synchronized void update(JSONObject obj) {
        accountId = JSONUtils.getLong(obj, "accountId", 0);
        chineseName = JSONUtils.getString(obj, "chineseName", "");
        englishName = JSONUtils.getString(obj, "englishName", "");
        company = JSONUtils.getString(obj, "company", "");
        job = JSONUtils.getString(obj, "job", "");
        summary = JSONUtils.getString(obj, "summary", "");
        avatar = JSONUtils.getString(obj, "avatar", "");
        companyAddress = JSONUtils.getString(obj, "companyAddress", "");
        linkedInId = JSONUtils.getString(obj, "linkedInId", "");
        personIUCode = JSONUtils.getString(obj, "personIUCode", "");
        member = JSONUtils.getInt(obj, "member", 0);
        birthYear = JSONUtils.getInt(obj, "birthYear", 0);
        birthMonth = JSONUtils.getInt(obj, "birthMonth", 0);
        birthDay = JSONUtils.getInt(obj, "birthDay", 0);
        // Cleared first, so a refill replaces the earlier schools instead of adding to them.
        schools.clear();
        JSONArray schoolArray = JSONUtils.getJSONArray(obj, "schools", JSONUtils.EMPTY_JSONARRAY);
        for (int i = 0; i < schoolArray.length(); i++) {
            schools.add(JSONUtils.getString(schoolArray.optJSONObject(i), "schoolName", ""));
        }
        fill(contacts, JSONUtils.getJSONArray(obj, "contacts", JSONUtils.EMPTY_JSONARRAY));
        fill(friendRequestsSent, JSONUtils.getJSONArray(obj, "friendRequests", JSONUtils.EMPTY_JSONARRAY));
    }

    /**
     * Replaces the set's contents with the array's ids. optLong gives 0 for an element that can't
     * be read as a number, and duplicate ids collapse into one entry.
     */
    private static void fill(Set<Long> set, JSONArray ids) {
        set.clear();
        for (int i = 0; i < ids.length(); i++) {
            set.add(ids.optLong(i));
        }
    }

    public long getAccountId() {
        return accountId;
    }

    /**
     * Decided from personIUCode alone, so it reflects the last update.
     */
    public boolean isWeiShangUser() {
        return UserIndustryConstant.isWeiShang(personIUCode);
    }

    public synchronized boolean isFriendRequestSent(long id) {
        return friendRequestsSent.contains(id);
    }

    /** Marks a friend request to this person as sent. */
    public synchronized void updateCardExchange(long id) {
        // Adding an id that is already present leaves the set unchanged.
        friendRequestsSent.add(id);
    }

    public synchronized void removeFriendRequestSent(long id) {
        friendRequestsSent.remove(id);
    }

    public synchronized void removeContact(long uid) {
        contacts.remove(uid);
    }
}
