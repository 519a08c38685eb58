/*
 * Wraps an AlertDialog that has one message and negative and positive buttons whose handlers are
 * plain View click listeners. The setters store the listeners and create the buttons with no
 * dialog handler. show() then puts the stored listeners on the real button views, which keeps the
 * dialog open on click unless a listener calls dismiss().
 */
package com.ixvelor.sfim.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 一条消息加取消/确定两个按钮的对话框；按钮的View.OnClickListener自行决定是否关闭对话框
 */
public class ActionDialog {
    private final AlertDialog dialog;
    private View.OnClickListener negativeListener;
    private View.OnClickListener positiveListener;

    /**
     * theme为0时使用默认主题
     */
    public ActionDialog(Context context, int theme) {
        dialog = new AlertDialog.Builder(context, theme).create();
    }

    public void setMessage(String message) {
        dialog.setMessage(message);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeListener = listener;
        // A null handler still makes the button appear; the real listener is attached later in
        // show().
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, text, (DialogInterface.OnClickListener) null);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveListener = listener;
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, text, (DialogInterface.OnClickListener) null);
    }

    public void show() {
        dialog.show();
        // This must run after dialog.show(), because getButton() returns views only once the
        // dialog is shown.
        bind(DialogInterface.BUTTON_NEGATIVE, negativeListener);
        bind(DialogInterface.BUTTON_POSITIVE, positiveListener);
    }

    // AlertDialog的按钮在show()之后才存在；替换其点击处理，使点击不自动关闭对话框
    private void bind(int which, View.OnClickListener listener) {
        View button = dialog.getButton(which);
        // If no listener was set, the button keeps the default behaviour, which closes the dialog.
        if (button != null && listener != null) {
            button.setOnClickListener(listener);
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
