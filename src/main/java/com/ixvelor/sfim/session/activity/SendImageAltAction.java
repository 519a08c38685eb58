/*
 * Same permission check as the other image action, "m_send_picture", but calls pickImage with 2;
 * without the permission the click is ignored.
 */
package com.ixvelor.sfim.session.activity;

import com.ixvelor.sfim.session.adapter.FunctionGridAdapter;

/**
 * 发送图片
 */
final class SendImageAltAction implements FunctionGridAdapter.FunctionClickListener {
    final AbsMessageActivity activity;

    SendImageAltAction(AbsMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick() {
        if(activity.checkPermission("m_send_picture"))
        {
            activity.pickImage(2);
        }
    }
}
