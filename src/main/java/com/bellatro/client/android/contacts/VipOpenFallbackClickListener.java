package com.bellatro.client.android.contacts;

import android.content.DialogInterface;

/**
 * Same action as VipOpenClickListener. It is used when a failure message asks for membership.
 */
class VipOpenFallbackClickListener implements DialogInterface.OnClickListener {
    final AddFriendResultRunnable outer;

    VipOpenFallbackClickListener(AddFriendResultRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 新增朋友:开通会员:确定
        outer.outer.listener.owner.reloadPage();
    }
}
