/*
 * Click handler whose only effect is closing the action dialog it was built with, so the user
 * leaves it with no action taken.
 */
package com.ixvelor.sfim.session.activity;

import android.view.View;

import com.ixvelor.sfim.common.ui.dialog.ActionDialog;

final class DismissClickListener implements View.OnClickListener {
    final AbsMessageActivity activity;
    final ActionDialog dialog;

    DismissClickListener(AbsMessageActivity activity, ActionDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
