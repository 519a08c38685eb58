/*
 * Long-press handler that forwards its captured MsgItem to the holder listener. It reports the
 * press as handled only when a listener exists; with none, the press falls through to other
 * handling.
 */
package com.ixvelor.sfim.session.item;

import android.view.View;

import com.ixvelor.sfim.session.message.MsgItem;

final class MessageLongClickListener implements View.OnLongClickListener {
    final BaseMessageItem owner;
    final MsgItem sessionItem;

    MessageLongClickListener(BaseMessageItem holder, MsgItem msgItem) {
        owner = holder;
        sessionItem = msgItem;
    }

    @Override
    public final boolean onLongClick(View view) {
        boolean handled = false;
        if (owner.listener != null) {
            owner.listener.onMessageLongClick(sessionItem);
            handled = true;
        }

        return handled;
    }
}
