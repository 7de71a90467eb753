/*
 * Response callback shared by the Weibo profile updates. Whatever the reply or status, it only
 * asks WeiboProfileCallback to post its follow-up callback if the activity is still alive.
 */
package com.bellatro.client.android.contacts;

import com.bellatro.client.android.service.BaseResponseCallback;
import com.bellatro.client.android.service.ResponseCallback;

import org.json.JSONObject;

class ResultHandler extends BaseResponseCallback {
    final WeiboProfileCallback weiboCallback;

    ResultHandler(WeiboProfileCallback aWeiboCallback) {
        super();
        weiboCallback = aWeiboCallback;
    }

    public void handleResult(JSONObject response, ResponseCallback.Status status) throws Exception {
        weiboCallback.runCallbackIfAlive(); // 运行微博回调
    }

    @Override
    public void onFinish(Object result, ResponseCallback.Status status) throws Exception {
        handleResult((JSONObject) result, status);
    }
}
