/*
 * Handler for MeFragment. Message 0, which the fragment's refresh receiver posts, reloads the
 * current user's avatar into the fragment's head image. Any other message code is ignored.
 */
package com.ixvelor.sfim.me.activity;

import android.os.Handler;
import android.os.Message;

import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.media.picker.loader.AvatarLoader;

final class MeFragmentHandler extends Handler {
    final MeFragment fragment;

    MeFragmentHandler(MeFragment fragment) {
        this.fragment = fragment;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                AvatarLoader.load(UserService.getCurrentUser().account, fragment.headImage);
                break;
            default:
                break;
        }
    }
}
