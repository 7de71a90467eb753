/*
 * Receives the server's answer to a comment type lookup and schedules the matching detail page.
 * The parsed typeId and typeOf are stored on this object. The single CommentTypeRunnable made in
 * the constructor reads them after it is posted to the owner's handler.
 */
package com.bellatro.client.android.contacts;

import com.bellatro.android.util.JSONUtils;
import com.bellatro.client.android.service.RequestCallback;
import com.bellatro.client.android.service.request.RequestInfo;

import org.json.JSONObject;

class CommentTypeCallback extends RequestCallback {

    final CommentItemClickListener listener;

    int typeId;

    int typeOf;

    final Runnable refresher;

    CommentTypeCallback(final CommentItemClickListener listener) {
        super();
        // A reply without typeOf leaves -1, which opens no page but still closes the loading
        // dialog.
        this.typeId = -1;
        this.typeOf = -1;
        this.refresher = new CommentTypeRunnable(this);

        this.listener = listener;
    }

    public void handleResponse(JSONObject response, RequestInfo request) throws Exception {
        JSONObject result = JSONUtils.getJSONObject(response, "Result", JSONUtils.EMPTY_JSONOBJECT);
        this.typeId = JSONUtils.getInt(result, "typeId", this.typeId);
        // 评论类型：1=会议详情，2=同事圈详情，3=群话题详情，4=同事圈评论详情
        this.typeOf = JSONUtils.getInt(result, "typeOf", this.typeOf);

        this.listener.owner.handler.post(this.refresher);
    }

    @Override
    public void onFinish(Object result, RequestInfo request) throws Exception {
        this.handleResponse((JSONObject) result, request);
    }
}
