/*
 * Completes a contact delete request and reports it. The reply's Message is trimmed and stored,
 * then this object posts itself to the owner's handler. On success, run updates the local contact
 * list and informs subscribers through an EventBus FriendshipChangedEvent; otherwise it shows a
 * failure toast.
 */
package com.bellatro.client.android.contacts;

import android.widget.Toast;

import cn.jpush.im.android.eventbus.EventBus;

import com.bizsocialnet.R;
import com.bizsocialnet.event.FriendshipChangedEvent;
import com.bellatro.android.util.StringUtils;
import com.bellatro.client.android.adapterbean.UserAdapterBean;
import com.bellatro.client.android.service.RequestCallback;
import com.bellatro.client.android.service.request.RequestInfo;

import org.json.JSONObject;

class DeleteContactCallback extends RequestCallback implements Runnable {

    final ContactLongClickListener listener;

    /** The contact this request deletes, kept apart from later long presses. */
    final UserAdapterBean user;

    String message;

    DeleteContactCallback(final ContactLongClickListener listener) {
        super();
        this.listener = listener;
        this.user = listener.selectedUser;
    }

    public void handleResponse(JSONObject response, RequestInfo request) throws Exception {
        this.listener.owner.dismissLoading();
        // A null Message leaves message null, which run treats as failure; e.g. " Success " trims
        // to Success and matches.
        this.message = response.isNull("Message") ? null:response.getString("Message").trim();
        this.listener.owner.handler.post(this);
    }

    @Override
    public void onError(Exception e) {
        this.listener.owner.handleError(e);
    }

    @Override
    public void onFinish(Object result, RequestInfo request) throws Exception {
        this.handleResponse((JSONObject) result, request);
    }

    @Override
    public void run() {
        // Only a case-insensitive success counts; any other text shows the failure toast and
        // leaves local data untouched.
        if (StringUtils.isNotEmpty(this.message) && "success".equalsIgnoreCase(this.message)) {
            this.listener.owner.getUserInfo().removeContact(this.user.mUid);
            // Carries the deleted contact's uid and industry from the snapshot taken at creation,
            // not the listener's current selection.
            EventBus.getDefault().post(new FriendshipChangedEvent(user.mUid, user.mIndustry, true));
            Toast.makeText(this.listener.owner.getActivity(), R.string.text_delete_ok, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.listener.owner.getActivity(), R.string.text_delete_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
