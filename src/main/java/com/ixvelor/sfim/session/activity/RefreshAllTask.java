/*
 * Runnable that collapses the input area by hiding the keyboard, then the more-functions panel,
 * then the emoji panel.
 */
package com.ixvelor.sfim.session.activity;

final class RefreshAllTask implements Runnable {
    final AbsMessageActivity activity;

    RefreshAllTask(AbsMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideKeyboard();
        activity.hideMoreFunction();
        activity.hideEmojiPanel();
    }
}
