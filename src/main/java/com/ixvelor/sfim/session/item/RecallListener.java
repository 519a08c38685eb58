/*
 * Click handler that passes the message captured at construction to the holder listener's
 * onReadReceiptClick.
 */
package com.ixvelor.sfim.session.item;

import android.view.View;

import com.netease.nimlib.sdk.msg.model.IMMessage;

final class RecallListener implements View.OnClickListener {
    final BaseMessageItem owner;
    final IMMessage message;

    RecallListener(BaseMessageItem holder, IMMessage msg) {
        owner = holder;
        message = msg;
    }

    @Override
    public final void onClick(View view) {
        owner.listener.onReadReceiptClick(message);
    }
}
