/*
 * Routes to the login screen when AppContext holds no account, and otherwise to MainActivity with
 * this intent's extras. It then finishes so it stays off the back stack.
 */
package com.ixvelor.sfim.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.login.LoginActivity;

/**
 * 启动页：已保存登录时进入主界面，否则进入登录界面
 */
public class WelcomeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TextUtils.isEmpty(AppContext.account)) {
            LoginActivity.start(this);
        } else {
            MainActivity.start(this, getIntent());
        }
        finish();
    }
}
