package com.ixvelor.sfim.avchat.click;

import android.view.View;

final class ControlClickListener implements View.OnClickListener {
    final ControlPanel control;

    ControlClickListener(ControlPanel controlPanel) {
        this.control = controlPanel;
    }

    @Override
    public final void onClick(View view) {
        // Acts on the panel's current state. The audio and video states enable that stream, and
        // the disconnect state hangs up; any other state does nothing.
        switch (this.control.state) {
            case ControlPanel.STATE_AUDIO:
                this.control.setAudioEnabled(true);
                return;
            case ControlPanel.STATE_VIDEO:
                this.control.setVideoEnabled(true);
                return;
            case ControlPanel.STATE_DISCONNECT:
                this.control.hangUp();
                return;
            default:
                return;
        }
    }
}
