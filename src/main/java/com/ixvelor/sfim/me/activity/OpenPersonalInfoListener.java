/*
 * Click handler for MeFragment's header row. It starts PersonalInfoActivity from the fragment's
 * activity without a request code, so no result comes back.
 */
package com.ixvelor.sfim.me.activity;

import android.content.Intent;
import android.view.View;

final class OpenPersonalInfoListener implements View.OnClickListener {
    final MeFragment fragment;

    OpenPersonalInfoListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(this.fragment.getActivity(), PersonalInfoActivity.class);
        this.fragment.startActivity(intent);
    }
}
