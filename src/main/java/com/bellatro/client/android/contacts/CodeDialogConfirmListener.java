/*
 * Confirm-button handler for the code dialog. It reads the typed code and keeps the dialog open
 * for an empty entry. For a non-empty entry it shows progress, asks the listener to check the
 * code, and lets the dialog close.
 */
package com.bellatro.client.android.contacts;

import android.content.DialogInterface;

import com.bizsocialnet.R;
import com.bellatro.android.util.StringUtils;

import java.lang.reflect.Field;

class CodeDialogConfirmListener implements DialogInterface.OnClickListener {
    final CodeInputDialogRunnable dialogRunnable;

    CodeDialogConfirmListener(CodeInputDialogRunnable aDialogRunnable) {
        dialogRunnable = aDialogRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The code is trimmed, so spaces alone count as empty.
        String inputCode = dialogRunnable.listener.codeInput.getText().toString().trim();
        try { // 阻止对话框在点击后关闭
            // Clearing the private mShowing flag on the Dialog superclass makes the dismiss that
            // follows a button click do nothing. An empty entry therefore leaves the dialog up for
            // another try.
            Field mShowing = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            mShowing.setAccessible(true); // 设置可访问
            mShowing.set(dialog, false); // 设置mShowing值，欺骗android系统
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (StringUtils.isNotEmpty(inputCode)) {
            dialogRunnable.listener.owner.showProgress(R.string.text_validating);
            dialogRunnable.listener.validateCode(inputCode);

            // Once a code has been sent, the flag goes back to true so the dialog closes as usual;
            // the result arrives later through ValidateResponseHandler.
            try { // 允许对话框关闭
                Field mShowing = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                mShowing.setAccessible(true); // 设置可访问
                mShowing.set(dialog, true); // 设置mShowing值，欺骗android系统
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
