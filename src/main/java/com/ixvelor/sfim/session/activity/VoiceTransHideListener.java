/*
 * Click handler on the whole panel: a tap anywhere hides it, aborting any conversion still
 * running.
 */
package com.ixvelor.sfim.session.activity;

import android.view.View;

final class VoiceTransHideListener implements View.OnClickListener {
    final VoiceTransPanel panel;

    VoiceTransHideListener(VoiceTransPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        panel.hide();
    }
}
