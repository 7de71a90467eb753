/*
 * Posted to the owner's handler when a send request returns code 2. It opens a dialog whose two
 * buttons are routed to the confirm and cancel listeners, which share this runnable's listener.
 */
package com.bellatro.client.android.contacts;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.bizsocialnet.R;

/**
 * Builds the code entry dialog and keeps its EditText in listener.codeInput, where the confirm
 * listener reads it.
 */
class CodeInputDialogRunnable implements Runnable {
    final ValidateCodeClickListener listener;

    CodeInputDialogRunnable(ValidateCodeClickListener aListener) {
        listener = aListener;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(listener.owner.getContext());
        builder.setTitle(R.string.text_input_your_validate_code); // 输入验证码
        LayoutInflater layoutInflater = listener.owner.activity.getLayoutInflater();
        // A fresh EditText is inflated on each run and replaces any box left from an earlier
        // dialog.
        listener.codeInput = (EditText) layoutInflater.inflate(R.layout.input, null);
        builder.setView(listener.codeInput);
        builder.setPositiveButton(R.string.text_validate, new CodeDialogConfirmListener(this));
        builder.setNegativeButton(R.string.text_cancel, new CodeDialogCancelListener(this));
        // Back is disabled here and outside touches below, so only the two buttons end the dialog.
        builder.setCancelable(false);

        AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);
    }
}
