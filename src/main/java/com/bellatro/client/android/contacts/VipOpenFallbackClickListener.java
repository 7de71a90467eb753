/*
 * Positive button of the failure dialog whose message mentions opening membership. Like the
 * success-path listener, it only reloads the owner's page.
 */
package com.bellatro.client.android.contacts;

import android.content.DialogInterface;

class VipOpenFallbackClickListener implements DialogInterface.OnClickListener {
    final AddFriendResultRunnable resultRunnable;

    VipOpenFallbackClickListener(AddFriendResultRunnable resultRunnable) {
        this.resultRunnable = resultRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 新增朋友:开通会员:确定
        resultRunnable.callback.listener.owner.reloadPage();
    }
}
