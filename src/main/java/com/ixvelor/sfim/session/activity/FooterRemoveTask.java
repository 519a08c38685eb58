/*
 * Runnable that stops tipsAnimation and then removes the inputingView footer from the chat's
 * message list view.
 */
package com.ixvelor.sfim.session.activity;

final class FooterRemoveTask implements Runnable {
    final P2PMessageActivity activity;

    FooterRemoveTask(P2PMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.tipsAnimation.stop();
        activity.messageListView.removeFooterView(activity.inputingView);
    }
}
