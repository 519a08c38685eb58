/*
 * Holds the controller and is installed by the controller's constructor as the message list view's
 * event listener.
 */
package com.ixvelor.sfim.session.action;

import com.ixvelor.sfim.common.ui.listview.MessageListView;

/**
 * 消息列表监听
 */
final class MessageListListener implements MessageListView.OnListEventListener {
    final MessageController controller;

    MessageListListener(MessageController controller) {
        this.controller = controller;
    }

	@Override
	public final void onListEvent() {

	}

}
