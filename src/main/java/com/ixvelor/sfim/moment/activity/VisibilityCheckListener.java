/*
 * Drives NewEventActivity's emoji panel from a check box. Checking first shows the emoji layout
 * when it does not exist yet or is gone, then shows emojiPanel; unchecking hides the emoji panel.
 */
package com.ixvelor.sfim.moment.activity;

import android.view.View;
import android.widget.CompoundButton;

final class VisibilityCheckListener implements CompoundButton.OnCheckedChangeListener {

    final NewEventActivity activity;

    VisibilityCheckListener(NewEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The null test comes first, so getVisibility is never called on a missing layout.
            if (activity.emojiLayout == null || activity.emojiLayout.getVisibility() == View.GONE) {
                activity.showEmojiPanel();
            }
            activity.emojiPanel.show();

        } else {
            activity.hideEmojiPanel();
        }
    }
}
