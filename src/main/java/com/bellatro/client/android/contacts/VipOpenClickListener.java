/*
 * Positive button of the TagCode 100 dialog shown after an add-friend request; it only asks the
 * owner to reload its page.
 */
package com.bellatro.client.android.contacts;

import android.content.DialogInterface;

class VipOpenClickListener implements DialogInterface.OnClickListener {
    final AddFriendResultRunnable resultRunnable;

    VipOpenClickListener(AddFriendResultRunnable resultRunnable) {
        this.resultRunnable = resultRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 新增朋友:开通会员:确定
        resultRunnable.callback.listener.owner.reloadPage();
    }
}
