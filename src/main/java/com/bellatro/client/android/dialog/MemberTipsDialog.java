/*
 * Builds a membership prompt around a reusable AlertDialog.Builder: withMessage sets its text and
 * show opens it. Open-membership calls reloadPage on the owning screen, and cancel only closes the
 * dialog.
 */
package com.bellatro.client.android.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bizsocialnet.R;
import com.bellatro.client.android.contacts.ProfileEditActivity;

/**
 * Tells that a feature needs membership; its open-membership button reloads the owner's page.
 */
public class MemberTipsDialog {

    /**
     * Kept so that each show builds a new dialog from the same settings.
     */
    private final AlertDialog.Builder builder;

    public MemberTipsDialog(final ProfileEditActivity owner, Activity activity) {
        builder = new AlertDialog.Builder(activity)
                .setPositiveButton(R.string.text_open_vip_member_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes on its own after any button, so only the reload is
                        // needed here.
                        owner.reloadPage();
                    }
                })
                .setNegativeButton(R.string.text_cancel, null);
    }

    /**
     * Returns this for chaining; call it before show, because a dialog already shown keeps its old
     * message.
     */
    public MemberTipsDialog withMessage(int messageId) {
        builder.setMessage(messageId);
        return this;
    }

    /**
     * Each call creates and shows a new dialog.
     */
    public AlertDialog show() {
        return builder.show();
    }
}
