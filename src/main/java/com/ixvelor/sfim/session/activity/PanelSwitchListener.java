/*
 * Switches the emoji area between two EmojiPanel instances that share one view pager and page
 * layout, chosen by the checked radio button; other ids are ignored.
 */
package com.ixvelor.sfim.session.activity;

import android.widget.RadioGroup;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.session.emoji.EmojiPanel;

/**
 * 表情面板切换监听
 */
final class PanelSwitchListener implements RadioGroup.OnCheckedChangeListener {
    final AbsMessageActivity activity;

    PanelSwitchListener(AbsMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.emoj_note: {
                // The panel being left is dropped, so returning to it later builds a fresh one
                // that re-populates the shared pager.
                activity.stickerPanel = null;
                if (activity.emojiPanel == null) {
                    // The last argument, 0 here and 1 for the other tab, is all that tells the two
                    // panels apart.
                    activity.emojiPanel = new EmojiPanel(activity, activity, activity.emojiViewPager, activity.emojiPageLayout, 0);
                }
                activity.emojiPanel.show();
            }
            break;
            case R.id.sfxrz_note: {
                activity.emojiPanel = null;
                if (activity.stickerPanel == null) {
                    activity.stickerPanel = new EmojiPanel(activity, activity, activity.emojiViewPager, activity.emojiPageLayout, 1);
                }
                activity.stickerPanel.show();
            }
            break;
        }
    }
}
