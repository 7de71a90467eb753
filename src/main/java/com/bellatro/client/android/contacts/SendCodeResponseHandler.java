/*
 * Handles the server reply to a request for a validation code sent to a phone or email. It reads
 * Result.messageCode, hides progress, and picks one of three paths on the owner's handler. Code 2
 * opens the code input dialog, 1010004 treats the contact as already validated, and any other code
 * shows an error dialog with text chosen for that code. Request errors go to the owner's
 * handleError.
 */
package com.bellatro.client.android.contacts;

import com.bizsocialnet.R;
import com.bellatro.android.util.JSONUtils;
import com.bellatro.client.android.entity.ErrorCode;
import com.bellatro.client.android.util.TextUtilsHelper;
import com.bellatro.client.android.service.BaseResponseCallback;
import com.bellatro.client.android.service.ResponseCallback;

import org.json.JSONObject;

class SendCodeResponseHandler extends BaseResponseCallback {
    final ValidateCodeClickListener listener;

    SendCodeResponseHandler(ValidateCodeClickListener aListener) {
        super();
        listener = aListener;
    }

    public void handleSendResponse(JSONObject response, ResponseCallback.Status status) throws Exception {
        response = JSONUtils.getJSONObject(response, "Result", JSONUtils.EMPTY_JSONOBJECT);
        // A missing code reads as -1 and falls to the error path.
        int messageCode = JSONUtils.getInt(response, "messageCode", -1);

        listener.owner.dismissProgress();
        if (messageCode == 2) {
            listener.owner.handler.post(listener.codeDialogRunnable);
        } else if (messageCode == 1010004) {
            // validatingContact is set before the runnable is posted, so the owner already has the
            // contact when onContactValidated runs.
            listener.owner.validatingContact = listener.contactInput;

            listener.owner.handler.post(new CodeSentRunnable(this));
        } else {
            // The ErrorCode text is the default. Codes 1010001 and 1010002 replace it only when
            // the contact looks like a mobile number or an email, so any other input keeps the
            // default text.
            listener.errorMessage = ErrorCode.getMessage(messageCode);
            if (messageCode == 1010001) {
                if (TextUtilsHelper.isMobileNumber(listener.contactInput)) {
                    listener.errorMessage = listener.owner.activity.getString(R.string.error_must_enter_the_correct_mobile);
                } else if (TextUtilsHelper.isEmail(listener.contactInput)) {
                    listener.errorMessage = listener.owner.activity.getString(R.string.error_must_enter_the_correct_mailbox);
                }
            } else if (messageCode == 1010002) { // 已被绑定
                if (TextUtilsHelper.isMobileNumber(listener.contactInput)) {
                    listener.errorMessage = "你的手机已被绑定，请重新输入。";
                } else if (TextUtilsHelper.isEmail(listener.contactInput)) {
                    listener.errorMessage = "你的邮箱已被绑定，请重新输入。";
                }
            }

            // The dialog reads errorMessage from the listener when it runs, which is why the field
            // is filled before posting.
            listener.owner.handler.post(listener.errorDialogRunnable);
        }
    }

    @Override
    public void onError(Exception e) {
        listener.owner.handleError(e);
    }

    @Override
    public void onFinish(Object result, ResponseCallback.Status status) throws Exception {
        handleSendResponse((JSONObject) result, status);
    }
}
