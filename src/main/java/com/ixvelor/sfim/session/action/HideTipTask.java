/*
 * Runnable that hides the helper's new-message tip view with GONE, so the view also gives up its
 * layout space.
 */
package com.ixvelor.sfim.session.action;

import android.view.View;

/**
 * 隐藏新消息提示
 */
final class HideTipTask implements Runnable {
    final MessageTipHelper helper;

    HideTipTask(MessageTipHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        helper.tipView.setVisibility(View.GONE);
    }
}
