/*
 * Handles the reply to a code check: it reads Result.messageCode, hides progress, and posts a
 * success or failure runnable to the owner's handler. Code 2 first records the contact as the
 * owner's validatingContact. Any other value, including -1 for a missing code, only leads to a
 * failure toast.
 */
package com.bellatro.client.android.contacts;

import com.bellatro.android.util.JSONUtils;
import com.bellatro.client.android.service.BaseResponseCallback;
import com.bellatro.client.android.service.ResponseCallback;

import org.json.JSONObject;

class ValidateResponseHandler extends BaseResponseCallback {
    final ValidateCodeClickListener listener;

    ValidateResponseHandler(ValidateCodeClickListener aListener) {
        super();
        listener = aListener;
    }

    public void handleValidateResponse(JSONObject response, ResponseCallback.Status status) throws Exception {
        response = JSONUtils.getJSONObject(response, "Result", JSONUtils.EMPTY_JSONOBJECT);
        int messageCode = JSONUtils.getInt(response, "messageCode", -1);

        listener.owner.dismissProgress();
        if (messageCode == 2) { // 验证成功
            listener.owner.validatingContact = listener.contactInput;

            listener.owner.handler.post(new ValidateSuccessRunnable(this));
        } else {
            listener.owner.handler.post(new ValidateFailureRunnable(this));
        }
    }

    @Override
    public void onFinish(Object result, ResponseCallback.Status status) throws Exception {
        handleValidateResponse((JSONObject) result, status);
    }
}
