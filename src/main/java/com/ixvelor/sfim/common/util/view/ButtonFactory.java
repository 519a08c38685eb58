package com.ixvelor.sfim.common.util.view;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvelor.sfim.R;

/**
 * 在ActionBar右侧放一个文字按钮（id为action_bar_right_clickable_textview）
 */
public final class ButtonFactory {

    public static TextView create(AppCompatActivity activity, int textResId) {
        TextView button = new TextView(activity);
        button.setId(R.id.action_bar_right_clickable_textview);
        button.setText(textResId);
        button.setGravity(Gravity.CENTER);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(button, new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        }
        return button;
    }

    public static TextView createButton(AppCompatActivity activity, int textResId) {
        return create(activity, textResId);
    }

    public static TextView addRightButton(AppCompatActivity activity, int textResId, View.OnClickListener listener) {
        TextView button = create(activity, textResId);
        button.setOnClickListener(listener);
        return button;
    }
}
