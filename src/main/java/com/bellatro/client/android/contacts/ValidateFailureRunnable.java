/*
 * Posted when code validation returns anything but 2; it shows a short toast asking the user to
 * try again.
 */
package com.bellatro.client.android.contacts;

import android.widget.Toast;

import com.bizsocialnet.R;

class ValidateFailureRunnable implements Runnable {
    final ValidateResponseHandler callback;

    ValidateFailureRunnable(ValidateResponseHandler aCallback) {
        callback = aCallback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.listener.owner.getContext(), R.string.text_validate_failure_please_try_again, Toast.LENGTH_SHORT).show();
    }
}
