package com.bellatro.client.android.service;

import com.bellatro.android.util.LogUtils;

/**
 * Receives one backend request's outcome: onStart on the caller's thread, then onFinish or
 * onError on the service's worker thread.
 */
public abstract class ResponseCallback<T> {

    /** How the request ended: success for an HTTP 200 answer. */
    public static class Status {
        public boolean success;
    }

    public void onStart() {
    }

    public void onError(Exception e) {
        LogUtils.printStackTrace(e);
    }

    public abstract void onFinish(Object result, Status status) throws Exception;
}
