package com.ixvelor.sfim.common.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixvelor.sfim.common.ui.dialog.LoadingDialog;

/**
 * 带ActionBar的Activity基类：返回键处理、软键盘显示/隐藏、主线程Handler
 */
public abstract class TActionBarActivity extends ActionBarActivity {
    private Handler handler;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 主线程Handler，首次使用时创建
     */
    public final Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * 显示或隐藏软键盘；显示时作用于当前焦点控件
     */
    protected void showKeyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (imm == null) {
            return;
        }
        if (show) {
            if (focus == null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                imm.showSoftInput(focus, 0);
            }
        } else if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            focus.clearFocus();
        }
    }

    /**
     * 让控件取得焦点，稍后（界面布局完成后）弹出软键盘
     */
    protected void showKeyboardDelayed(final View focus) {
        if (focus != null) {
            focus.requestFocus();
        }
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (focus == null || focus.isFocused()) {
                    showKeyboard(true);
                }
            }
        }, 200);
    }

    /**
     * 关闭进度对话框
     */
    public void dismissProgress() {
        LoadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
