/*
 * Positive button of the clear-cache confirmation. It wipes the SDK message database and deletes
 * the SDK log file. It then empties the file, image, audio, video and thumb folders under the
 * app's nim directory on external storage, clears the avatar cache and closes the dialog.
 */
package com.ixvelor.sfim.setting.activity;

import android.content.DialogInterface;
import android.os.Environment;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.ixvelor.sfim.common.media.picker.loader.AvatarLoader;

import java.io.File;

final class ClearCacheClickListener implements android.content.DialogInterface.OnClickListener{
    final SettingActivity activity;

    ClearCacheClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        NIMClient.getService(MsgService.class).clearMsgDatabase(true);
        String path = Environment.getExternalStorageDirectory() + "/" + activity.getPackageName() + "/nim";
        File file = new File(path + "/log/nim_sdk.log");
        if (file.exists()) {
            file.delete();
        }
        // deleteRecursively empties each folder but keeps the folder itself. Its false result on
        // an exception is not checked, so clearing carries on with the next folder.
        SettingActivity.deleteRecursively(path + "/file");
        SettingActivity.deleteRecursively(path + "/image");
        SettingActivity.deleteRecursively(path + "/audio");
        SettingActivity.deleteRecursively(path + "/video");
        SettingActivity.deleteRecursively(path + "/thumb");

        AvatarLoader.clearCache();
        dialog.dismiss();
    }

}
