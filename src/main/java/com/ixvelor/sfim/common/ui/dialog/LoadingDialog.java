/*
 * Keeps a single static ProgressDialog: show() dismisses any previous one before showing a new
 * one.
 */
package com.ixvelor.sfim.common.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的加载对话框
 */
public final class LoadingDialog {
    private static ProgressDialog dialog;

    public static void show(Context context, String message, boolean cancelable) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                // Dismiss can throw when the window's activity is already gone; the error is only
                // printed.
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The field is cleared even when the dialog was not showing, so the next show() always
        // starts fresh.
        dialog = null;
    }

    public static void dismissLoading() {
        dismiss();
    }
}
