/*
 * Row for a sent message type with no dedicated view; it only marks the unsupport layout as the
 * content view and adds no binding of its own.
 */
package com.ixvelor.sfim.session.item;

import com.ixvelor.sfim.R;

public class UnsupportedMessageRightHolder extends BaseMessageItem {

    @Override
    public final void findViews() {
        super.findViews();
        contentView = view.findViewById(R.id.layoutUnsupport);
    }

    @Override
    protected final int getResId() {
        return R.layout.unsupport_message_view_right_item;
    }

    @Override
    protected final int getViewType() {
        return TYPE_RIGHT;
    }
}
