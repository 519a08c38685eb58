/*
 * Incoming placeholder bubble: inflates a fixed layout, binds no message data, and makes
 * layoutUnsupport the content view.
 */
package com.ixvelor.sfim.session.item;

import com.ixvelor.sfim.R;

public class UnsupportLeftViewHolder extends BaseMessageItem {

	@Override
	protected final int getViewType() {
		return TYPE_LEFT;
	}

	@Override
	protected final int getResId() {
		return R.layout.unsupport_message_view_left_item;
	}

	@Override
	public final void findViews() {
		super.findViews();
		this.contentView = this.view.findViewById(R.id.layoutUnsupport);
	}

}
