/*
 * Function-grid action that requests the location only after the activity's permission check for
 * the m_send_location key passes; otherwise the click does nothing.
 */
package com.ixvelor.sfim.session.activity;

import com.ixvelor.sfim.session.adapter.FunctionGridAdapter.FunctionClickListener;

final class SendLocationAction implements FunctionClickListener {
    final AbsMessageActivity activity;

    SendLocationAction(AbsMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        if (activity.checkPermission("m_send_location")) {
            activity.requestLocation();
        }
    }
}
