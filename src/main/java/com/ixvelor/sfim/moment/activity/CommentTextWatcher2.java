/*
 * Watches the comment box of FriendMoment. After each edit it re-runs the activity's input check,
 * passes the changed range to the @-mention helper, and then trims the text until its byte length
 * is at most 5000. onTextChanged stores where and how much text was inserted, and afterTextChanged
 * reads those values, so the pair relies on that call order.
 */
package com.ixvelor.sfim.moment.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixvelor.sfim.common.util.string.StringUtils;
import com.ixvelor.sfim.session.helper.AtMentionHelper;

final class CommentTextWatcher2 implements TextWatcher {

    /**
     * Start index and inserted length of the latest change, written by onTextChanged and read in
     * afterTextChanged.
     */
    private int changeStart;
    private int changeCount;
    final FriendMoment activity;

    CommentTextWatcher2(FriendMoment friendMoment) {
        this.activity = friendMoment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        this.activity.checkInput(this.activity.commentEdit);
        AtMentionHelper.handleTextChange(this.activity, s, this.changeStart, this.changeCount);
        int editEnd = this.activity.commentEdit.getSelectionEnd();
        // Detached while trimming so that the deletions below do not run this watcher again; it is
        // reattached at the end.
        this.activity.commentEdit.removeTextChangedListener(this);
        // Trim characters before the cursor until the text fits the length limit; an emoji's
        // surrogate pair goes as a whole.
        while (StringUtils.getByteLength(s.toString()) > 5000 && editEnd > 0) {
            int start = Character.offsetByCodePoints(s, editEnd, -1);
            s.delete(start, editEnd);
            editEnd = start;
        }
        // The cursor goes to the last trim point. For example, a two-unit emoji ending at index 10
        // leaves the cursor at 8.
        this.activity.commentEdit.setSelection(editEnd);
        this.activity.commentEdit.addTextChangedListener(this);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        changeStart = start;
        changeCount = count;
    }
}
