/*
 * Merges a LinkedIn profile JSON into the user, filling only the fields the user has left empty,
 * and pushes the changes to the server. If the profile id already equals the stored LinkedIn id,
 * nothing is merged and the activity just finishes with RESULT_OK. Otherwise it uploads user info,
 * sends new complete education entries as school items, fetches and uploads the avatar when the
 * user has none, and starts a bind request if bindLinkedIn is set. Errors go to the owner's
 * handleError.
 */
package com.bellatro.client.android.contacts;

import android.app.Activity;

import com.bellatro.android.util.IOUtils;
import com.bellatro.android.util.JSONUtils;
import com.bellatro.android.util.LogUtils;
import com.bellatro.android.util.StringUtils;
import com.bellatro.client.android.service.BaseResponseCallback;
import com.bellatro.client.android.service.ResponseCallback;
import com.bellatro.client.android.service.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LinkedInProfileHandler extends BaseResponseCallback {
    final ProfileEditActivity owner;
    final User user;
    /**
     * Decides only whether a bind request follows the merge.
     */
    final boolean bindLinkedIn;

    LinkedInProfileHandler(ProfileEditActivity aOwner, User aUser, boolean aBindLinkedIn) {
        super();
        owner = aOwner;
        user = aUser;
        bindLinkedIn = aBindLinkedIn;
    }

    public void handleProfile(JSONObject response, ResponseCallback.Status status) throws Exception {
        // Missing fields read as empty strings, so a profile without an id gives an empty
        // linkedInId.
        String linkedInId = JSONUtils.getString(response, "id", ""); // 获取领英账号ID

        String summary = JSONUtils.getString(response, "industry", ""); // 获取行业
        String companyAddress = JSONUtils.getString(response, "emailAddress", ""); // 获取公司地址(LinkedIn的邮箱)
        String avatarURL = JSONUtils.getString(response, "pictureUrl", ""); // 获取头像URL
        JSONObject birthdayJSON = JSONUtils.getJSONObject(response, "dateOfBirth", JSONUtils.EMPTY_JSONOBJECT); // 获取生日JSON

        // The entries sit in the values array of the educations object. If either is missing, the
        // result is an empty array and no school upload happens.
        JSONObject educationHistoryJSON = JSONUtils.getJSONObject(response, "educations", JSONUtils.EMPTY_JSONOBJECT);
        JSONArray educationsJSONArray = JSONUtils.getJSONArray(educationHistoryJSON, "values", JSONUtils.EMPTY_JSONARRAY);

        if (owner.getUserInfo().linkedInId.equals(linkedInId)) {
            owner.activity.setResult(Activity.RESULT_OK);
            owner.activity.finish();
        } else {
            if (StringUtils.isEmpty(user.summary)) {
                user.summary = summary; // 同步用户简述
            }
            // Each date part defaults to 0 and replaces the user's value only when that value is 0
            // or below. For example, a user with birthYear 1980 and birthMonth 0 takes the month,
            // but not the year, from the profile.
            if (JSONUtils.isNotEmpty(birthdayJSON)) {
                int day = JSONUtils.getInt(birthdayJSON, "day", 0);
                int month = JSONUtils.getInt(birthdayJSON, "month", 0);
                int year = JSONUtils.getInt(birthdayJSON, "year", 0);

                if (user.birthDay <= 0) user.birthDay = day; // 同步日
                if (user.birthMonth <= 0) user.birthMonth = month; // 同步月
                if (user.birthYear <= 0) user.birthYear = year; // 同步年
            }
            if (StringUtils.isNotEmpty(companyAddress) && StringUtils.isEmpty(user.companyAddress)) {
                user.companyAddress = companyAddress; // 同步邮箱(LinkedIn)
            }

            // User info is uploaded before the schools and the avatar, whether or not anything was
            // changed, and with no callback.
            owner.getService().uploadUserInfo(false, null);
            if (educationsJSONArray.length() > 0) {
                JSONArray schoolsJSONArray = new JSONArray();

                for (int k = 0; k < educationsJSONArray.length(); k++) {
                    JSONObject educationJSON = educationsJSONArray.getJSONObject(k);
                    try {
                        String schoolName = JSONUtils.getString(educationJSON, "schoolName", "");
                        String degree = JSONUtils.getString(educationJSON, "degree", "");
                        String startYearStr = JSONUtils.getString(educationJSON, "startDate", "");
                        String endYearStr = JSONUtils.getString(educationJSON, "endDate", "");

                        // An entry is kept only if its school is not already on the profile and
                        // all four fields are non-empty; for example, an entry with no endDate is
                        // dropped.
                        if (!owner.isExistingSchool(schoolName) && StringUtils.isNotEmpty(schoolName)
                                && StringUtils.isNotEmpty(degree) && StringUtils.isNotEmpty(startYearStr)
                                && StringUtils.isNotEmpty(endYearStr)) { // 不存在
                            JSONObject school = new JSONObject();
                            // Each school goes out with id 0, and its years are the raw strings
                            // read from startDate and endDate.
                            school.put("id", 0);
                            school.put("schoolName", schoolName);
                            school.put("degree", degree);
                            school.put("startYear", StringUtils.isNotEmpty(startYearStr) ? startYearStr : 0);
                            school.put("endYear", StringUtils.isNotEmpty(endYearStr) ? endYearStr : 0);

                            schoolsJSONArray.put(school);
                        }
                    } catch (JSONException e) {
                        LogUtils.printStackTrace(e);
                    }
                }

                if (JSONUtils.isNotEmpty(schoolsJSONArray)) {
                    // Only schools are sent: the other two item arrays are empty, and no callback
                    // is passed.
                    owner.getService().addProfileItems(schoolsJSONArray, JSONUtils.EMPTY_JSONARRAY, JSONUtils.EMPTY_JSONARRAY, null);
                }
            }

            if (StringUtils.isNotEmpty(avatarURL) && StringUtils.isEmpty(user.avatar)) {
                byte[] avatarData = IOUtils.getByteArrayData(avatarURL); // 获取头像数据
                // If the download yields null or no bytes, nothing is uploaded.
                if (avatarData != null && avatarData.length > 0) {
                    owner.getService().uploadAvatar(avatarData, null); // 更新头像
                }
            }

            // The bind request is started after the other uploads. Its reply, in
            // BindResultHandler, stores the id and finishes the screen.
            if (bindLinkedIn) { // 绑定领英账号
                owner.getService().bindLinkedIn(linkedInId, new BindResultHandler(
                        this,
                        linkedInId));
            }
        }
    }

    @Override
    public void onError(Exception e) {
        owner.handleError(e);
    }

    @Override
    public void onFinish(Object result, ResponseCallback.Status status) throws Exception {
        handleProfile((JSONObject) result, status);
    }
}
