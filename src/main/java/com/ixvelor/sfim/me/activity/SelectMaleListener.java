/*
 * Handles a tap on the male row of MeSexActivity. When the current value is not already 1, it
 * moves the check mark, sets the "sex" result to 1, saves gender 1 and sends a profile update that
 * keeps the user's other fields, then finishes. Tapping the already selected row does nothing and
 * leaves the screen open.
 */
package com.ixvelor.sfim.me.activity;

import android.view.View;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.me.bean.UserInfoBean;

final class SelectMaleListener implements View.OnClickListener {
    final MeSexActivity activity;

    SelectMaleListener(MeSexActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (this.activity.sex != 1) {
            activity.maleIcon.setImageResource(R.drawable.g_selected_icon);
            // Resource id 0 clears the female row's icon.
            activity.femaleIcon.setImageResource(0);
            activity.setSexResult(1);
            MeSexActivity.saveInt("gender", 1);
            UserInfoBean userInfo = new UserInfoBean();
            userInfo.account = UserService.getCurrentUser().account;
            userInfo.sex = 1;
            userInfo.imgUrl = UserService.getCurrentUser().imgUrl;
            userInfo.birthday = UserService.getCurrentUser().birthday;
            userInfo.position = UserService.getCurrentUser().post;
            activity.updater.updateProfile(userInfo);
            activity.finish();
        }
    }
}
