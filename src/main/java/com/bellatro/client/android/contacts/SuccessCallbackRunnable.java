package com.bellatro.client.android.contacts;

/**
 * Calls successCallback without a null check, so it should only be posted when one is set.
 */
class SuccessCallbackRunnable implements Runnable {
    final AddFriendCallback callback;

    SuccessCallbackRunnable(AddFriendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.successCallback.run();
    }
}
