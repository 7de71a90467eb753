/*
 * Shows listener.errorMessage in a dialog with a single OK button on the UI thread; it is posted
 * after a failed code send.
 */
package com.bellatro.client.android.contacts;

import android.app.AlertDialog;

import com.bizsocialnet.R;
import com.bellatro.android.util.StringUtils;

class ErrorDialogRunnable implements Runnable {
    final ValidateCodeClickListener listener;

    ErrorDialogRunnable(ValidateCodeClickListener aListener) {
        listener = aListener;
    }

    @Override
    public void run() {
        // When the message is empty, no dialog appears.
        if (StringUtils.isNotEmpty(listener.errorMessage)) {
            new AlertDialog.Builder(listener.owner.getContext()).
                setMessage(listener.errorMessage).
                setPositiveButton(R.string.text_ok, ProfileEditActivity.DISMISS_LISTENER).
                show();
        }
    }
}
