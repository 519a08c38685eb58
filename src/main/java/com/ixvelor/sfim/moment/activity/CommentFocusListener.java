/*
 * When the comment input gains focus, this clears its hint and asks MomentActivity to prepare a
 * comment on it; losing focus does nothing.
 */
package com.ixvelor.sfim.moment.activity;

import android.view.View;

/**
 * comment view on focus listener
 */
final class CommentFocusListener implements View.OnFocusChangeListener {

    final MomentActivity activity;

    CommentFocusListener(MomentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.commentInput.setHint("");
            activity.prepareComment(activity.commentInput);
        }
    }
}
