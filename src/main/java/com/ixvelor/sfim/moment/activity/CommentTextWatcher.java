/*
 * Watches edits to MomentActivity's comment input. It records where each change happened, then
 * lets the activity and AtMentionHelper react to it. Finally it trims characters before the cursor
 * until StringUtils.byteLength of the text is at most 5000.
 */
package com.ixvelor.sfim.moment.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixvelor.sfim.common.util.string.StringUtils;
import com.ixvelor.sfim.session.helper.AtMentionHelper;

/**
 * comment text watcher
 */
final class CommentTextWatcher implements TextWatcher {

    final MomentActivity activity;

    private int changeStart, changeCount;

    CommentTextWatcher(MomentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // afterTextChanged only receives the final Editable, so the start and length of the
        // inserted text are kept here for it.
        changeStart = start;
        changeCount = count;
    }

    @Override
    public void afterTextChanged(Editable text) {
        activity.prepareComment(activity.commentInput);

        AtMentionHelper.handleTextChange(activity, text, changeStart, changeCount);

        // delete excessive characters
        int editEnd = activity.commentInput.getSelectionEnd();
        // The watcher detaches itself while deleting, because each text.delete would otherwise
        // re-enter afterTextChanged.
        activity.commentInput.removeTextChangedListener(this);
        // Removes one code point at a time backward from the cursor, so a paste that pushes the
        // text over 5000 loses its tail first. The loop also stops at editEnd 0, even if the text
        // is still over the limit.
        while (StringUtils.byteLength(text.toString()) > 5000 && editEnd > 0) {
            // an emoji's surrogate pair goes as a whole
            int start = Character.offsetByCodePoints(text, editEnd, -1);
            text.delete(start, editEnd);
            editEnd = start;
        }
        activity.commentInput.setSelection(editEnd);
        activity.commentInput.addTextChangedListener(this);

    }
}
