/*
 * Click handler for the new-message tip: it scrolls the message list to the bottom first, then
 * hides the tip with GONE so it takes no space.
 */
package com.ixvelor.sfim.session.activity;

import android.view.View;

final class DismissTipClickListener implements View.OnClickListener {
    final AbsMessageActivity activity;

    DismissTipClickListener(AbsMessageActivity activity){this.activity= activity; }

    @Override
    public final void onClick(View v) {
        this.activity.scrollToBottom();
        this.activity.newMessageTipView.setVisibility(View.GONE);
    }
}
