/*
 * Builds an AlertDialog with the given message and an OK button that only closes it; each display
 * call shows a new one.
 */
package com.bellatro.client.android.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.bizsocialnet.R;

/**
 * A tip with one OK button.
 */
public class MessageTipsDialog {

    private final AlertDialog.Builder builder;

    public MessageTipsDialog(Activity activity, String message) {
        builder = new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(R.string.text_ok, null);
    }

    public AlertDialog display() {
        return builder.show();
    }
}
