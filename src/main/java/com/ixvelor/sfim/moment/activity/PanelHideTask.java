package com.ixvelor.sfim.moment.activity;

import android.view.View;

final class PanelHideTask implements Runnable {

    @Override
    public final void run() {
        // Acts only while the panel is still shown, so a late run does nothing.
        if (panel.activity.actionPanel.isShown()) {
            panel.activity.resetInput();
            panel.activity.actionPanel.setVisibility(View.GONE);
        }
    }

    PanelHideTask(RefreshAfterPostCallback panel) {
        this.panel = panel;
    }

    final RefreshAfterPostCallback panel;
}
