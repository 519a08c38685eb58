/*
 * Watches the message input: onTextChanged records the latest edit's start and inserted count, and
 * afterTextChanged updates the send button, passes that edit to the mention helper, caps the
 * length and then notifies the activity.
 */
package com.ixvelor.sfim.session.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixvelor.sfim.common.util.string.StringUtils;
import com.ixvelor.sfim.session.helper.AtMentionHelper;

final class InputTextWatcher implements TextWatcher {
    private int start;
    private int count;

    final AbsMessageActivity activity;

    InputTextWatcher(AbsMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateSendButton(activity.inputEditText);
        AtMentionHelper.handleTextChange(activity.context, s, start, count);
        int cursor = activity.inputEditText.getSelectionEnd();
        // Detaching first keeps the trimming deletions from re-entering this watcher; it is
        // reattached afterwards.
        activity.inputEditText.removeTextChangedListener(this);
        // Removes characters just before the cursor one at a time until StringUtils reports a
        // length of at most 5000 or the cursor reaches 0.
        while (StringUtils.getLength(s.toString()) > 5000 && cursor > 0) {
            s.delete(cursor - 1, cursor);
            cursor--;
        }
        activity.inputEditText.setSelection(cursor);
        activity.inputEditText.addTextChangedListener(this);
        activity.onInputReady();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.start = start;
        this.count = count;
    }
}
