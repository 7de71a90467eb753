package com.bellatro.client.android.service;

import com.bellatro.client.android.service.request.RequestInfo;

/**
 * A JSON callback that is handed the request's own info.
 */
public abstract class RequestCallback extends BaseResponseCallback {

    @Override
    public final void onFinish(Object result, Status status) throws Exception {
        onFinish(result, (RequestInfo) status);
    }

    public abstract void onFinish(Object result, RequestInfo request) throws Exception;
}
