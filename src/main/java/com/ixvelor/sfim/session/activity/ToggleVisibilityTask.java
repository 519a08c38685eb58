/*
 * Runnable that calls showInputMethod with the inverse of the text layout's visibility: false when
 * it is visible, true otherwise.
 */
package com.ixvelor.sfim.session.activity;

import android.view.View;

final class ToggleVisibilityTask implements Runnable {
    final AbsMessageActivity activity;

    ToggleVisibilityTask(AbsMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean visible = activity.textMessageLayout.getVisibility() == View.VISIBLE;
        activity.showInputMethod(activity.inputEditText, !visible);
    }
}
