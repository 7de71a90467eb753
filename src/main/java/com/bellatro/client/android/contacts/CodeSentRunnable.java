package com.bellatro.client.android.contacts;

/**
 * Reports the contact as validated when sending needed no code (1010004).
 */
class CodeSentRunnable implements Runnable {
    final SendCodeResponseHandler outer;

    CodeSentRunnable(SendCodeResponseHandler aOuter) {
        outer = aOuter;
    }

    @Override
    public void run() {
        outer.outer.outer.onContactValidated(outer.outer.contactInput, outer.outer.sendButton);
    }
}
