package com.bellatro.client.android.contacts;

import android.app.AlertDialog;

import com.bizsocialnet.R;
import com.bellatro.android.util.StringUtils;

/**
 * Shows the errorMessage set by the send handler. A null or empty message shows no dialog at all.
 */
class ErrorDialogRunnable implements Runnable {
    final ValidateCodeClickListener outer;

    ErrorDialogRunnable(ValidateCodeClickListener aOuter) {
        outer = aOuter;
    }

    @Override
    public void run() {
        if (StringUtils.isNotEmpty(outer.errorMessage)) {
            new AlertDialog.Builder(outer.outer.getContext()).
                setMessage(outer.errorMessage).
                setPositiveButton(R.string.text_ok, ProfileEditActivity.DISMISS_LISTENER).
                show();
        }
    }
}
