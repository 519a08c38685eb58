/*
 * Cancel button handler: hides the voice-to-text panel, which also aborts a conversion still in
 * progress.
 */
package com.ixvelor.sfim.session.activity;

import android.view.View;

final class VoiceTransCancelListener implements View.OnClickListener {
    final VoiceTransPanel panel;

    VoiceTransCancelListener(VoiceTransPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        panel.hide();
    }
}
