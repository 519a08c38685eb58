/*
 * Function-grid click action that hands straight over to the activity's card selection, doing no
 * checks of its own.
 */
package com.ixvelor.sfim.session.activity;

import com.ixvelor.sfim.session.adapter.FunctionGridAdapter.FunctionClickListener;

final class ResetStateAction implements FunctionClickListener {
    final AbsMessageActivity activity;

    ResetStateAction(AbsMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.selectCard();
    }
}
