/*
 * Asks for confirmation before chat history is cleared. The positive button goes to
 * ClearHistoryConfirmListener, which does the clearing, and the negative button goes to
 * ClearHistoryCancelListener.
 */
package com.ixvelor.sfim.team.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * 清空聊天记录的点击事件
 *
 */
final class ClearHistoryClickListener implements View.OnClickListener {
    final NormalTeamInfoActivity activity;

    ClearHistoryClickListener(NormalTeamInfoActivity teamInfoActivity) {
        this.activity = teamInfoActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // This listener is passed to both button handlers so that they can reach the activity
        // through their parent field.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setMessage("确定清空聊天记录?");
        builder.setPositiveButton("清空", new ClearHistoryConfirmListener(this));
        builder.setNegativeButton("取消", new ClearHistoryCancelListener(this));
        builder.create().show();
    }
}
