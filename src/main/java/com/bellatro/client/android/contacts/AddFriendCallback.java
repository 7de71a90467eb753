/*
 * Handles the reply to one add-friend request sent by the click listener, and hands the outcome to
 * the owner's handler. onStart and handleResponse work as a pair. When showProgress is set, the
 * loading dialog opened at start is closed on reply; otherwise a non-empty Message object in the
 * reply is shown instead. On failure, the locally recorded sent request can be rolled back, and
 * the caller's failure Runnable is posted.
 */
package com.bellatro.client.android.contacts;

import android.view.View;

import com.bizsocialnet.R;
import com.bellatro.android.util.JSONUtils;
import com.bellatro.client.android.service.RequestCallback;
import com.bellatro.client.android.service.request.RequestInfo;

import org.json.JSONObject;

class AddFriendCallback extends RequestCallback {

    final AddFriendClickListener listener;

    /**
     * Filled from the view's notification tag, which defaults to true; it decides both the loading
     * dialog and whether a Message object is shown.
     */
    final boolean showProgress;
    /**
     * Holds the listener's isAddFriend value, so only a request that was not already marked as
     * sent is unmarked on error.
     */
    final boolean removeOnError;
    final long uid;
    final long serverId;
    final Runnable failureCallback;
    final View view;
    final Runnable successCallback;

    AddFriendCallback(final AddFriendClickListener listener, final boolean showProgress, final boolean removeOnError, final long uid, final long serverId, final Runnable failureCallback, final View view, final Runnable successCallback) {
        this.listener = listener;
        this.showProgress = showProgress;
        this.removeOnError = removeOnError;
        this.uid = uid;
        this.serverId = serverId;
        this.failureCallback = failureCallback;
        this.view = view;
        this.successCallback = successCallback;
    }

    @Override
    public void onStart() {
        if (this.showProgress) {
            this.listener.owner.showLoading(R.string.text_loading_card_exchange);
        }
    }

    public void handleResponse(JSONObject response, final RequestInfo request) throws Exception {
        if (this.showProgress) {
            this.listener.owner.dismissLoading();
        }else {
            final JSONObject errorJO = JSONUtils.getJSONObject(response, "Message", JSONUtils.EMPTY_JSONOBJECT);
            if (JSONUtils.isNotEmpty(errorJO)) {
                this.listener.owner.showMessage(errorJO);
            }
        }
        // Message may be a plain string, used as is, or an object whose Tips field is used; any
        // other type, or an object without Tips, gives null.
        final Object messageTmp = JSONUtils.getObject(response, "Message", "");
        final String userMessage = messageTmp instanceof String ? String.valueOf(messageTmp) : messageTmp instanceof JSONObject ? JSONUtils.getString((JSONObject) messageTmp, "Tips", null) : null;
        // 判断是否可以进行UI更新
        if (listener.owner.getActivity() != null && !listener.owner.getActivity().isFinishing()) {
            listener.owner.handler.post(new AddFriendResultRunnable(this, request, response, userMessage));
        }
    }

    @Override
    public void onError(Exception e) {
        this.listener.owner.handleError(e);
        if (this.removeOnError) {
            // Keyed the same way as the listener's sent check: uid, or serverId when uid is -1.
            this.listener.owner.getUserInfo().removeFriendRequestSent(this.uid != -1 ? this.uid : this.serverId);
        }
        if (this.failureCallback != null) {
            this.listener.owner.handler.post(new Runnable() {
                @Override
                public void run() {
                    failureCallback.run();
                }
            });
        }
    }

    @Override
    public void onFinish(Object result, final RequestInfo request) throws Exception {
        this.handleResponse((JSONObject) result, request);
    }

}
