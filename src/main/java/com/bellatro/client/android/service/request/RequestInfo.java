package com.bellatro.client.android.service.request;

import com.bellatro.client.android.service.ResponseCallback;

/**
 * One request sent to the backend and how it ended.
 */
public class RequestInfo extends ResponseCallback.Status {
}
