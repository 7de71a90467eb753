/*
 * Cancel-button handler for the code dialog, which only restores the dialog's private showing flag
 * so that the click can close it.
 */
package com.bellatro.client.android.contacts;

import android.content.DialogInterface;

import java.lang.reflect.Field;

class CodeDialogCancelListener implements DialogInterface.OnClickListener {
    final CodeInputDialogRunnable dialogRunnable;

    CodeDialogCancelListener(CodeInputDialogRunnable aDialogRunnable) {
        dialogRunnable = aDialogRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try { // 允许对话框关闭
            // An earlier empty entry can leave mShowing false. Setting it back to true lets the
            // dismiss that follows this click take effect. A reflection failure is printed and
            // ignored.
            Field mShowing = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            mShowing.setAccessible(true); // 设置可访问
            mShowing.set(dialog, true); // 设置mShowing值，欺骗android系统
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
