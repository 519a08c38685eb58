package com.ixvelor.sfim.moment.activity;

import android.view.View;

final class PanelHideTask implements Runnable {

    @Override
    public final void run() {
        // Acts only while the panel is still shown, so a late run does nothing.
        if (callback.activity.actionPanel.isShown()) {
            callback.activity.resetInput();
            callback.activity.actionPanel.setVisibility(View.GONE);
        }
    }

    PanelHideTask(RefreshAfterPostCallback callback) {
        this.callback = callback;
    }

    final RefreshAfterPostCallback callback;
}
