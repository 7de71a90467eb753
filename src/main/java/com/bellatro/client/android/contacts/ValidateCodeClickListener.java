/*
 * Click handler for the send button next to a contact field. It also holds the state the
 * validation flow shares: the typed contact, the code input box and the last error message, which
 * the response handlers and runnables read and write. A click captures the contact text and
 * requests a code; the code dialog later calls validateCode with what the user typed.
 */
package com.bellatro.client.android.contacts;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bizsocialnet.R;
import com.bellatro.client.android.util.TextUtilsHelper;

class ValidateCodeClickListener implements View.OnClickListener {
    final Button sendButton;
    final EditText contactField;
    final Runnable codeDialogRunnable;
    final Runnable errorDialogRunnable;

    String contactInput;
    EditText codeInput;
    String errorMessage;
    final ProfileEditActivity owner;

    ValidateCodeClickListener(ProfileEditActivity aOwner, Button aSendButton, EditText aContactField) {
        owner = aOwner;
        sendButton = aSendButton;
        contactField = aContactField;
        // Both runnables are built once and reused for every request from this button.
        codeDialogRunnable = new CodeInputDialogRunnable(this);
        errorDialogRunnable = new ErrorDialogRunnable(this);
    }

    void sendValidateCode() {
        owner.showProgress(R.string.text_sending_validate_code);
        // A mobile number gets type 2; any other input, such as an email, gets type 1.
        int socialType = TextUtilsHelper.isMobileNumber(contactInput) ? 2 : 1;
        owner.getService().requestValidateCode(socialType, contactInput, new SendCodeResponseHandler(this)); // 发送验证码
    }

    void validateCode(String code) {
        owner.getService().checkValidateCode(code, contactInput, new ValidateResponseHandler(this)); // 验证验证码
    }

    @Override
    public void onClick(View v) {
        // The contact text is not trimmed, so any spaces in the field are sent as they are.
        contactInput = contactField.getText().toString();
        sendValidateCode();
    }

}
