package com.ixvelor.sfim.common.util.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 限制输入的字符数：超出时删去光标前多出的字符
 */
public class LengthLimitWatcher implements TextWatcher {
    private final int maxLength;
    private final EditText editText;

    public LengthLimitWatcher(int maxLength, EditText editText) {
        this.maxLength = maxLength;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int cursor = editText.getSelectionEnd();
        if (s.length() <= maxLength) {
            return;
        }
        editText.removeTextChangedListener(this);
        while (s.length() > maxLength && cursor > 0) {
            s.delete(cursor - 1, cursor);
            cursor--;
        }
        editText.setSelection(cursor);
        editText.addTextChangedListener(this);
    }
}
