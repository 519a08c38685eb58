/*
 * Runnable that the controller passes to runOnUiThread so the adapter redraws all rows after the
 * data changes.
 */
package com.ixvelor.sfim.session.action;

/**
 * 进行刷新界面
 */
final class NotifyDataTask implements Runnable {
	final MessageController controller;

	NotifyDataTask(MessageController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.adapter.notifyDataSetChanged();
	}
}
