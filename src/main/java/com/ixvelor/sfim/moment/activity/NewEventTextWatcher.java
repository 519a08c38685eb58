/*
 * Caps the new-event message at 5000 as measured by StringUtils.getByteLength. onTextChanged
 * records where the last edit began and its length. afterTextChanged passes these to
 * AtMentionHelper and then trims backwards from the cursor.
 */
package com.ixvelor.sfim.moment.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixvelor.sfim.common.util.string.StringUtils;
import com.ixvelor.sfim.session.helper.AtMentionHelper;

final class NewEventTextWatcher
        implements TextWatcher
{
    NewEventTextWatcher(NewEventActivity activity)
    {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable s)
    {
        AtMentionHelper.handleTextChange(activity, s, changeStart, changeCount);
        int selectionEnd = activity.messageEditText.getSelectionEnd();
        // The watcher detaches while it deletes, so its own edits do not re-enter
        // afterTextChanged.
        activity.messageEditText.removeTextChangedListener(this);
        // Trim characters before the cursor until the text fits the 5000 limit; an emoji's
        // surrogate pair goes as a whole.
        for (int start; StringUtils.getByteLength(s.toString()) > 5000 && selectionEnd > 0; selectionEnd = start) {
            // offsetByCodePoints steps back one code point: with the cursor at 10 just after a
            // two-unit emoji, start is 8.
            start = Character.offsetByCodePoints(s, selectionEnd, -1);
            s.delete(start, selectionEnd);
        }
        // The cursor has moved back over the deleted characters.
        activity.messageEditText.setSelection(selectionEnd);
        activity.messageEditText.addTextChangedListener(this);
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Android calls onTextChanged before afterTextChanged, so these fields hold the edit being
        // handled.
        changeStart = start;
        changeCount = count;
    }

    private int changeCount;

    private int changeStart;

    final NewEventActivity activity;

}
