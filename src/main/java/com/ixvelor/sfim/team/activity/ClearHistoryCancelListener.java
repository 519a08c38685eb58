/*
 * Negative-button handler for the clear-history confirmation dialog. It only dismisses the dialog
 * and leaves the chat history and the activity as they were.
 */
package com.ixvelor.sfim.team.activity;

import android.content.DialogInterface;

/**
 *取消清空聊天记录的事件
 *
 */
final class ClearHistoryCancelListener implements DialogInterface.OnClickListener {
    final ClearHistoryClickListener parent;

    ClearHistoryCancelListener(ClearHistoryClickListener listener) {
        this.parent = listener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
