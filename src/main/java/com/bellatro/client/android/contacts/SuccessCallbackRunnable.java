package com.bellatro.client.android.contacts;

/**
 * Calls successCallback without a null check, so it should only be posted when one is set.
 */
class SuccessCallbackRunnable implements Runnable {
    final AddFriendCallback outer;

    SuccessCallbackRunnable(AddFriendCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.successCallback.run();
    }
}
