/*
 * Shows the outcome of an add-friend request on the UI thread, using the request status, the
 * server JSON, the message and the AddFriendCallback that started the request. On success it reads
 * Result.Tag and Result.TagCode. Code 100 raises a dialog that offers to open VIP membership; any
 * other code shows the sent-ok dialog and hides the trigger view. Either success path may record
 * the card exchange and then runs successCallback. Failure may show a dialog and runs
 * failureCallback. On every path, the list of the owning activity, or else of its parent, is
 * redrawn last.
 */
package com.bellatro.client.android.contacts;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.bizsocialnet.R;
import com.bellatro.android.util.JSONUtils;
import com.bellatro.android.util.StringUtils;
import com.bellatro.client.android.app.AbstractListActivity;
import com.bellatro.client.android.service.ResponseCallback;

import org.json.JSONObject;

class AddFriendResultRunnable implements Runnable {
    final AddFriendCallback callback;
    final JSONObject resultJson;
    final ResponseCallback.Status status;
    final String message;

    AddFriendResultRunnable(AddFriendCallback callback, ResponseCallback.Status status, JSONObject resultJson, String message) {
        this.callback = callback;
        this.status = status;
        this.resultJson = resultJson;
        this.message = message;
    }

    @Override
    public void run() {
        // reportSource runs only when the request succeeded.
        if (status.success) {
            callback.listener.reportSource();
            // 请求新增朋友成功
            JSONObject result = JSONUtils.getJSONObject(resultJson, "Result", JSONUtils.EMPTY_JSONOBJECT);
            // Tag is trimmed, so a tag of only spaces counts as empty and the dialog falls back to
            // the generic failure text.
            String tag = JSONUtils.getString(result, "Tag", "").trim();
            // A missing TagCode reads as 0, which takes the ordinary sent-ok branch.
            int tagCode = JSONUtils.getInt(result, "TagCode", 0);
            if (tagCode == 100) { // 非会员用户
                final AlertDialog.Builder builder = new AlertDialog.Builder(callback.listener.owner.getContext());
                builder.setMessage(StringUtils.isNotEmpty(tag) ? tag : callback.listener.owner.getContext().getString(R.string.card_exchange_sent_failure));
                // The positive button asks the owner to reload its page through
                // VipOpenClickListener; the negative one only dismisses.
                builder.setPositiveButton(R.string.text_open_vip_member_now, new VipOpenClickListener(this));
                builder.setNegativeButton(R.string.text_cancel, ProfileEditActivity.DISMISS_LISTENER);
                // Back is blocked here and outside touches are blocked below, so the user must
                // pick one of the two buttons.
                builder.setCancelable(false);

                AlertDialog dialog = builder.show();
                dialog.setCanceledOnTouchOutside(false);

                // TagCode 100 still arrives with a success status, so the exchange is recorded and
                // successCallback runs here just as in the other branch.
                if (callback.removeOnError) {
                    // uid -1 means unset, so serverId is recorded instead.
                    callback.listener.owner.getUserInfo().updateCardExchange(callback.uid != -1L ? callback.uid : callback.serverId);
                }

                if (callback.successCallback != null) {
                    callback.successCallback.run();
                }

            } else {
                // When showProgress is false, both the dialog and the hiding of the button are
                // skipped.
                if (callback.showProgress) { // 需要显示完成提示
                    // INVISIBLE rather than GONE keeps the view's space, so the surrounding layout
                    // does not shift.
                    callback.view.setVisibility(View.INVISIBLE); // 隐藏图标

                    AlertDialog alert = new AlertDialog.Builder(callback.listener.owner.getContext())
                            .setMessage(R.string.card_exchange_sent_ok)
                            .setPositiveButton(R.string.text_ok, ProfileEditActivity.DISMISS_LISTENER).show();
                    alert.setCanceledOnTouchOutside(false);

                }

                if (callback.removeOnError) {
                    callback.listener.owner.getUserInfo().updateCardExchange(callback.uid != -1L ? callback.uid : callback.serverId);
                }

                if (callback.successCallback != null) {
                    callback.successCallback.run();
                }
            }
        } else {
            // When showProgress is false, the failure is not shown.
            if (callback.showProgress) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(callback.listener.owner.getContext());
                builder.setMessage(StringUtils.isNotEmpty(message)? message : callback.listener.owner.getContext().getString(R.string.card_exchange_sent_failure));
                // The open-VIP choice is offered only when the message contains both membership
                // keywords; any other message gets a single OK button.
                if (StringUtils.isNotEmpty(message) && message.contains("开通") && message.contains("会员")) {
                    builder.setPositiveButton(R.string.text_open_vip_member_now, new VipOpenFallbackClickListener(this));
                    builder.setNegativeButton(R.string.text_cancel, ProfileEditActivity.DISMISS_LISTENER);
                } else {
                    builder.setNegativeButton(R.string.text_ok, ProfileEditActivity.DISMISS_LISTENER);
                }
                builder.setCancelable(false);

                AlertDialog dialog = builder.show();
                dialog.setCanceledOnTouchOutside(false);

            }

            // failureCallback runs whether or not a dialog was shown.
            if (callback.failureCallback != null) {
                callback.failureCallback.run();
            }
        }

        // 刷新列表
        if (callback.listener.owner.activity instanceof AbstractListActivity) {
            ListView listView = ((AbstractListActivity)callback.listener.owner.activity).getListView();
            listView.invalidateViews();
        } else if (callback.listener.owner.parentActivity instanceof AbstractListActivity) {
            ListView listView = ((AbstractListActivity)callback.listener.owner.parentActivity).getListView();
            listView.invalidateViews();
        }

    }
}
