/*
 * Click handler for MeFragment's settings row. It starts SettingActivity from the fragment's
 * activity, with no extras and no request code.
 */
package com.ixvelor.sfim.me.activity;

import android.content.Intent;
import android.view.View;

import com.ixvelor.sfim.setting.activity.SettingActivity;

final class OpenSettingListener implements View.OnClickListener {
    final MeFragment fragment;

    OpenSettingListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), SettingActivity.class);
        this.fragment.startActivity(intent);
    }
}
