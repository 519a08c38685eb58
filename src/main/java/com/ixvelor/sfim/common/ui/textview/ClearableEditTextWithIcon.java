/*
 * An EditText with an optional left icon and a clear button on the right. Every text change runs
 * updateDrawables, which shows the clear button only while there is text. A release over the
 * button's strip empties the field, and that change hides the button again.
 */
package com.ixvelor.sfim.common.ui.textview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ixvelor.sfim.R;

/**
 * 带左侧图标的输入框，有内容时右侧显示清除按钮
 */
public class ClearableEditTextWithIcon extends EditText implements View.OnTouchListener, TextWatcher {
    private Drawable icon;
    private final Drawable clearDrawable;

    public ClearableEditTextWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = getResources().getDrawable(R.drawable.edit_text_clear);
        // setCompoundDrawables draws with the bounds already set, so the intrinsic size is applied
        // first.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setOnTouchListener(this);
        addTextChangedListener(this);
        updateDrawables();
    }

    public void setIcon(int resId) {
        icon = getResources().getDrawable(resId);
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        updateDrawables();
    }

    private void updateDrawables() {
        // The icon is null until setIcon, so only the clear button can appear before then.
        setCompoundDrawables(icon, null, getText().length() > 0 ? clearDrawable : null, null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getText().length() > 0
                && event.getX() > getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()) {
            // This goes through afterTextChanged, which removes the clear button.
            setText("");
        }
        // Returning false lets the EditText still handle the touch, for focus and cursor
        // placement.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateDrawables();
    }
}
