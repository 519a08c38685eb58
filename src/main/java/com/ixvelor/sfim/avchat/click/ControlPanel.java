/*
 * Wraps the call screen's action and reject buttons and turns presses into ViewClickCallback
 * calls. show sets the action button's label and colour, and the reject button's visibility, from
 * one of three states. Picking up first switches to STATE_DISCONNECT and then reports the primary
 * click. Hanging up disables both buttons before reporting the secondary click, because disabled
 * buttons deliver no further clicks.
 */
package com.ixvelor.sfim.avchat.click;

import android.view.View;
import android.widget.Button;

import com.ixvelor.sfim.R;

/**
 * The call screen's buttons. The action button picks up a ringing audio or video call
 * (STATE_AUDIO, STATE_VIDEO) and hangs up otherwise (STATE_DISCONNECT); the reject button shows
 * while a call rings. Picking up reports a primary click, hanging up or rejecting a secondary one.
 */
public class ControlPanel {
    public static final int STATE_AUDIO = 1;
    public static final int STATE_VIDEO = 2;
    public static final int STATE_DISCONNECT = 3;

    int state;
    private final ViewClickCallback callback;
    private final Button action;
    private final View reject;

    public ControlPanel(View root, ViewClickCallback callback) {
        this.callback = callback;
        action = (Button) root.findViewById(R.id.avchat_action);
        reject = root.findViewById(R.id.avchat_reject);
        action.setOnClickListener(new ControlClickListener(this));
        reject.setOnClickListener(v -> hangUp());
    }

    public void show(int state) {
        this.state = state;
        // Both ringing states share the accept label and green colour; only STATE_DISCONNECT
        // differs.
        action.setText(state == STATE_DISCONNECT ? R.string.avchat_hang_up : R.string.avchat_accept);
        action.setBackgroundResource(state == STATE_DISCONNECT ? R.color.avchat_hang_up_red : R.color.avchat_accept_green);
        reject.setVisibility(state == STATE_DISCONNECT ? View.GONE : View.VISIBLE);
    }

    /** Picks up an audio call. */
    void setAudioEnabled(boolean enabled) {
        pickUp();
    }

    /** Picks up a video call. */
    void setVideoEnabled(boolean enabled) {
        pickUp();
    }

    private void pickUp() {
        // Switching state first turns the action button into hang-up and hides reject before the
        // callback runs.
        show(STATE_DISCONNECT);
        callback.onPrimaryClick(action);
    }

    /** Hangs up or rejects the call. */
    void hangUp() {
        // With both buttons disabled, a second tap cannot report another hang-up.
        action.setEnabled(false);
        reject.setEnabled(false);
        callback.onSecondaryClick(action);
    }
}
