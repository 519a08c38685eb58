/*
 * Saves the signature typed in MeSignatureActivity. It stores the text under "post" in
 * preferences, then sends a profile update that copies the other fields from the current user,
 * then closes the screen. Any exception is only printed and leaves the screen open.
 */
package com.ixvelor.sfim.me.activity;

import android.view.View;

import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.me.bean.UserInfoBean;
import com.ixvelor.sfim.me.http.ProfileUpdater;

final class SaveSignatureListener implements View.OnClickListener {
    SaveSignatureListener(MeSignatureActivity activity) {
        this.activity = activity;
    }

    final MeSignatureActivity activity;

    public final void onClick(View v) {
        try {
            // getBytes() uses the default charset, which is UTF-8 on Android, so decoding as UTF-8
            // gives back the same text.
            String signature = new String(this.activity.signatureEdit.getText().toString()
                    .getBytes(), "UTF-8");
            MeSexActivity.saveString("post", signature);
            UserInfoBean info = new UserInfoBean();
            info.account = UserService.getCurrentUser().account;
            info.imgUrl = UserService.getCurrentUser().imgUrl;
            info.birthday = UserService.getCurrentUser().birthday;
            info.sex = UserService.getCurrentUser().gender;
            // position carries the signature. ProfileUpdater sends it under the signature key.
            info.position = signature;
            ProfileUpdater.getInstance().updateProfile(info);
            this.activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
