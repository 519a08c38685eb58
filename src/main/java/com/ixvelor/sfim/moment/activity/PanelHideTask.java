package com.ixvelor.sfim.moment.activity;

final class PanelHideTask implements Runnable {

    @Override
    public final void run() {
        // Acts only while the panel is still shown, so a late run does nothing. 8 is View.GONE.
        if (panel.activity.actionPanel.isShown()) {
            panel.activity.resetInput();
            panel.activity.actionPanel.setVisibility(8);
        }
    }

    PanelHideTask(RefreshAfterPostCallback panel) {
        this.panel = panel;
    }

    final RefreshAfterPostCallback panel;
}
