package com.ixvelor.sfim.session.activity;

import com.ixvelor.sfim.session.function.FunctionAdapter;

/**
 * 发送图片
 */
final class SendImageAltAction implements FunctionAdapter.FunctionClickListener {
    final AbsMessageActivity activity;

    SendImageAltAction(AbsMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick() {
        if(activity.checkPermission("m_send_picture"))
        {
            // Uses the same permission as the other image action, but selects media with type 2.
            activity.onMediaSelectedByMediaType(2);
        }
    }
}
