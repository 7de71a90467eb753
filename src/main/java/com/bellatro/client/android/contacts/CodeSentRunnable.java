/*
 * Posted when a send request returns 1010004. It tells the owner that the typed contact is
 * validated and passes the send button along.
 */
package com.bellatro.client.android.contacts;

class CodeSentRunnable implements Runnable {
    final SendCodeResponseHandler callback;

    CodeSentRunnable(SendCodeResponseHandler aCallback) {
        callback = aCallback;
    }

    @Override
    public void run() {
        callback.listener.owner.onContactValidated(callback.listener.contactInput, callback.listener.sendButton);
    }
}
