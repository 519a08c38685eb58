/*
 * Butter Knife click binding that calls closeView on RecorderActivity. DebouncingOnClickListener
 * routes clicks to doClick and drops repeats that arrive in quick succession.
 */
package com.ixvelor.sfim.moment.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class RecorderCloseClickListener
        extends DebouncingOnClickListener {
    RecorderCloseClickListener(RecorderActivity$$ViewBinder target, RecorderActivity activity) {
        this.binder = target;
        this.activity = activity;
    }

    public final void doClick(View v) {
        this.activity.closeView();
    }

    final RecorderActivity$$ViewBinder binder;

    final RecorderActivity activity;
}
