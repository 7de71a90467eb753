package com.bellatro.client.android.contacts;

/**
 * Runs on the activity handler and reports the contact as validated.
 */
class ValidateSuccessRunnable implements Runnable {
    final ValidateResponseHandler outer;

    ValidateSuccessRunnable(ValidateResponseHandler aOuter) {
        outer = aOuter;
    }

    @Override
    public void run() {
        outer.outer.outer.onContactValidated(outer.outer.contactInput, outer.outer.sendButton); // 验证成功
    }
}
