/*
 * When the comment box gains focus, this clears its hint and re-runs the activity's input check.
 * Losing focus does nothing, so the hint is not restored here.
 */
package com.ixvelor.sfim.moment.activity;

import android.view.View;

final class FocusHintListener implements View.OnFocusChangeListener {

    final FriendMoment activity;

    FocusHintListener(FriendMoment friendMoment) {
        this.activity = friendMoment;
    }

    @Override
    public final void onFocusChange(View view, boolean focused) {
        if (focused) {
            this.activity.commentEdit.setHint("");
            this.activity.checkInput(this.activity.commentEdit);
        }
    }
}
