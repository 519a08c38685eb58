/*
 * On every focus change, gained or lost, clears the input's hint and has the activity recompute
 * the send button from the input.
 */
package com.ixvelor.sfim.session.activity;

import android.view.View;

final class FocusHintListener implements View.OnFocusChangeListener {
    final AbsMessageActivity activity;

    FocusHintListener(AbsMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.inputEditText.setHint("");
        activity.updateSendButton(activity.inputEditText);
    }
}
