/*
 * Run later from PostCompleteCallback's handler. If the action panel is still on screen, it hides
 * the comment panel and removes the action panel from layout.
 */
package com.ixvelor.sfim.moment.activity;

import android.view.View;

/**
 * hide action panel
 */
final class HideViewRunnable implements Runnable {

    final PostCompleteCallback callback;

    HideViewRunnable(PostCompleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // isShown is false once the panel or an ancestor is hidden, so a second run does nothing.
        if (callback.activity.actionPanel.isShown()) {
            callback.activity.hideCommentPanel();
            callback.activity.actionPanel.setVisibility(View.GONE);
        }
    }
}
