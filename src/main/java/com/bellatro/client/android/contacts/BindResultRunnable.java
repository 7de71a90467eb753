/*
 * Hides the progress indicator, toasts the bind outcome held in the handler's bindResult, and
 * closes the activity.
 */
package com.bellatro.client.android.contacts;

import android.app.Activity;
import android.widget.Toast;

import com.bizsocialnet.R;

class BindResultRunnable implements Runnable {
    final BindResultHandler callback;

    BindResultRunnable(BindResultHandler aCallback) {
        callback = aCallback;
    }

    @Override
    public void run() {
        callback.profileHandler.owner.dismissProgress();
        if (callback.bindResult == 1) {
            Toast.makeText(callback.profileHandler.owner.getContext(), R.string.text_bind_successful, Toast.LENGTH_SHORT).show(); // 绑定成功
        } else {
            // -2 gets its own already-bound message. Every other value except 1, including the -1
            // default, gets the generic failure text.
            Toast.makeText(
                    callback.profileHandler.owner.getContext(),
                    callback.bindResult == -2 ? R.string.error_linkedin_account_is_binded : R.string.text_bind_failure,
                    Toast.LENGTH_SHORT).show();
        }

        // RESULT_OK is set and the screen closes even when binding failed.
        callback.profileHandler.owner.activity.setResult(Activity.RESULT_OK);
        callback.profileHandler.owner.activity.finish();
    }
}
