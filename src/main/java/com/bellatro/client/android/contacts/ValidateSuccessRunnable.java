/*
 * Posted after a code check returns 2; it tells the owner that the typed contact is validated and
 * passes the send button along.
 */
package com.bellatro.client.android.contacts;

class ValidateSuccessRunnable implements Runnable {
    final ValidateResponseHandler callback;

    ValidateSuccessRunnable(ValidateResponseHandler aCallback) {
        callback = aCallback;
    }

    @Override
    public void run() {
        callback.listener.owner.onContactValidated(callback.listener.contactInput, callback.listener.sendButton); // 验证成功
    }
}
