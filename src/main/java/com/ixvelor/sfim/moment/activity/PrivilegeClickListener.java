/*
 * Debounced click handler bound through NewEventActivity$$ViewBinder. Each click that passes
 * DebouncingOnClickListener's repeat filter calls setPrivilege on the held NewEventActivity.
 */
package com.ixvelor.sfim.moment.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class PrivilegeClickListener extends DebouncingOnClickListener {

    final NewEventActivity$$ViewBinder binder;
    final NewEventActivity activity;

    PrivilegeClickListener(NewEventActivity$$ViewBinder binder, NewEventActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.setPrivilege();
    }
}
