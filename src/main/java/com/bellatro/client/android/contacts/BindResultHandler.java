/*
 * Receives the server reply to a LinkedIn bind request and keeps the back code from Result in
 * bindResult. On code 1 it stores the new LinkedIn id in the owner's user info. It then posts
 * BindResultRunnable to the owner's handler, so the toast and the finish happen on the UI thread.
 * Errors go to the owner's handleError.
 */
package com.bellatro.client.android.contacts;

import com.bellatro.android.util.JSONUtils;
import com.bellatro.client.android.service.BaseResponseCallback;
import com.bellatro.client.android.service.ResponseCallback;

import org.json.JSONObject;

class BindResultHandler extends BaseResponseCallback {
    final LinkedInProfileHandler profileHandler;
    final String linkedInId;
    int bindResult;

    BindResultHandler(LinkedInProfileHandler aProfileHandler, String aLinkedInId) {
        super();
        // -1 is also the default read for back, so a reply without that field keeps -1 and is
        // shown as a plain bind failure.
        bindResult = -1;
        profileHandler = aProfileHandler;
        linkedInId = aLinkedInId;
    }

    public void handleBindResponse(JSONObject response, ResponseCallback.Status status) throws Exception {
        response = JSONUtils.getJSONObject(response, "Result", JSONUtils.EMPTY_JSONOBJECT);
        bindResult = JSONUtils.getInt(response, "back", bindResult);
        if (bindResult == 1) {
            profileHandler.owner.getUserInfo().linkedInId = linkedInId; // 更新领英ID
        }

        profileHandler.owner.handler.post(new BindResultRunnable(this));
    }

    @Override
    public void onError(Exception e) {
        profileHandler.owner.handleError(e);
    }

    @Override
    public void onFinish(Object result, ResponseCallback.Status status) throws Exception {
        handleBindResponse((JSONObject) result, status);
    }
}
