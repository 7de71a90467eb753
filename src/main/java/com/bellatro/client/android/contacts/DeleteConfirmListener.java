/*
 * Closes the contact dialog for any choice and starts deletion through the long-click listener
 * when its delete item is picked.
 */
package com.bellatro.client.android.contacts;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final ContactLongClickListener listener;

    DeleteConfirmListener(final ContactLongClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // 第一项为删除
        if (which == 0) {
            this.listener.deleteUser();
        }
    }
}
