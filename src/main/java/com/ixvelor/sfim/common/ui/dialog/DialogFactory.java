/*
 * Builds an unshown AlertDialog with OK and Cancel buttons that call onConfirm or onCancel on a
 * RecordListener. createConfirmDialog is the same call under another name.
 */
package com.ixvelor.sfim.common.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 确认/取消对话框
 */
public final class DialogFactory {

    /**
     * 标题为空时不显示标题；按确定回调onConfirm，按取消回调onCancel。调用方负责show()
     */
    public static Dialog createDialog(Context context, String title, String message, boolean cancelable,
                                      final RecordListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        // A cancelable dialog closed with Back or an outside tap calls neither callback, because
        // no cancel listener is set.
        builder.setCancelable(cancelable);
        // AlertDialog buttons close the dialog themselves before this handler returns, so the
        // callbacks need not dismiss it.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null listener is allowed, and the buttons then only close the dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        return builder.create();
    }

    public static Dialog createConfirmDialog(Context context, String title, String message, boolean cancelable,
                                             RecordListener listener) {
        return createDialog(context, title, message, cancelable, listener);
    }

    /**
     * 确定回调与取消回调
     */
    public interface RecordListener {
        void onConfirm();

        void onCancel();
    }
}
