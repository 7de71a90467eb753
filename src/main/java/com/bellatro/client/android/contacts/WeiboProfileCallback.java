/*
 * Receives the Weibo user JSON from the Weibo SDK and copies the description and the HD avatar
 * into the user where those fields are empty. Each server update it starts reports to
 * ResultHandler, which comes back through runCallbackIfAlive, and onComplete also calls that
 * method at its end, so the caller's callback may be posted more than once. Parse and network
 * errors are only logged.
 */
package com.bellatro.client.android.contacts;

import com.bellatro.android.util.IOUtils;
import com.bellatro.android.util.JSONUtils;
import com.bellatro.android.util.LogUtils;
import com.bellatro.android.util.StringUtils;
import com.bellatro.client.android.service.ResponseCallback;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONObject;

class WeiboProfileCallback implements RequestListener {

    final ProfileEditActivity owner;
    final ResponseCallback<JSONObject> resultHandler;
    final Runnable callback;

    WeiboProfileCallback(ProfileEditActivity aOwner, Runnable aCallback) {
        owner = aOwner;
        callback = aCallback;
        resultHandler = new ResultHandler(this);
    }

    void runCallbackIfAlive() {
        // Nothing is posted when no callback was given or when the activity is finishing.
        if (callback != null && !owner.activity.isFinishing()) {
            owner.handler.post(callback); // 运行回调
        }
    }

    @Override
    public void onComplete(String response) {
        try {
            JSONObject dataJSON = new JSONObject(response);
            String avatarURL = JSONUtils.getString(dataJSON, "avatar_hd", "").trim();
            String bio = JSONUtils.getString(dataJSON, "description", "").trim();

            if (StringUtils.isEmpty(owner.getUserInfo().summary) && StringUtils.isNotEmpty(bio)) {
                owner.getUserInfo().summary = bio; // 同步用户简述

                // The summary is set on the local user before this call, which sends three empty
                // item arrays and uses ResultHandler as its callback.
                owner.getService().updateProfileItems(JSONUtils.EMPTY_JSONARRAY, JSONUtils.EMPTY_JSONARRAY, JSONUtils.EMPTY_JSONARRAY, resultHandler);
            }

            if (StringUtils.isEmpty(owner.getUserInfo().avatar) && StringUtils.isNotEmpty(avatarURL)) {
                byte[] avatarData = null;

                // A failed download is logged and leaves avatarData null, so no upload happens but
                // the rest of onComplete still runs.
                try {
                    avatarData = IOUtils.getByteArrayData(avatarURL); // 获取头像数据
                } catch (Exception e) {
                    LogUtils.printStackTrace(e);
                }

                if (avatarData != null && avatarData.length > 0) {
                    owner.getService().uploadAvatar(avatarData, resultHandler); // 更新头像
                }
            }

            runCallbackIfAlive(); // 运行回调
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
    }

    @Override
    public void onWeiboException(WeiboException exception) {
        LogUtils.printStackTrace(exception);
    }

}
