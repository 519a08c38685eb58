/*
 * Handles a tap on the female row of MeSexActivity. When the current value is not already 0, it
 * moves the check mark, sets the "sex" result to 0, saves gender 0 and sends a profile update that
 * keeps the user's other fields, then finishes. Tapping the already selected row does nothing and
 * leaves the screen open.
 */
package com.ixvelor.sfim.me.activity;

import android.view.View;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.me.bean.UserInfoBean;

final class SelectFemaleListener implements View.OnClickListener {
    final MeSexActivity activity;

    SelectFemaleListener(MeSexActivity activity){
        this.activity =activity;
    }

    public final void onClick(View view) {
        if (this.activity.sex != 0) {
            activity.femaleIcon.setImageResource(R.drawable.g_selected_icon);
            // Resource id 0 clears the other row's icon.
            activity.maleIcon.setImageResource(0);
            activity.setSexResult(0);
            MeSexActivity.saveInt("gender", 0);
            UserInfoBean userInfo = new UserInfoBean();
            userInfo.account = UserService.getCurrentUser().account;
            userInfo.sex = 0;
            userInfo.imgUrl = UserService.getCurrentUser().imgUrl;
            userInfo.birthday = UserService.getCurrentUser().birthday;
            userInfo.position = UserService.getCurrentUser().post;
            activity.updater.updateProfile(userInfo);
            activity.finish();
        }
    }
}
