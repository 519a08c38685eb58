// Stand-in for the NIM SDK's UserInfoProvider: names and icons for status-bar notifications.
package com.netease.nimlib.sdk.uinfo;

import android.graphics.Bitmap;

public interface UserInfoProvider {
    interface UserInfo {
        String getName();

        Bitmap getAvatar();

        int getAvatarResId();
    }

    UserInfo getUserInfo(String account);

    Bitmap getTeamIcon(String tid);
}
