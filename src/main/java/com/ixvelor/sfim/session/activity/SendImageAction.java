/*
 * Function-grid handler that calls pickImage with 1 when the user has the "m_send_picture"
 * permission; the alternative image action passes 2 instead.
 */
package com.ixvelor.sfim.session.activity;

import com.ixvelor.sfim.session.adapter.FunctionGridAdapter;

/**
 * 发送图片
 */

final class SendImageAction implements FunctionGridAdapter.FunctionClickListener {
    final AbsMessageActivity activity;

    SendImageAction(AbsMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick() {
        if(activity.checkPermission("m_send_picture"))
        {
            activity.pickImage(1);
        }
    }
}
