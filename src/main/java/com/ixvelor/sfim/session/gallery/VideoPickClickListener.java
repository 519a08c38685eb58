/*
 * Action-menu handler that opens a system picker for a local video, with request code 4098, which
 * the host activity uses to match the result. On KitKat and later it uses ACTION_PICK on the
 * external video store. Older releases use ACTION_GET_CONTENT with a video MIME type. When no app
 * can handle the intent, a short toast reports it.
 */
package com.ixvelor.sfim.session.gallery;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.ui.dialog.ActionMenu;

/**
 * 视频逻辑处理
 */
public final class VideoPickClickListener implements ActionMenu.ActionListener {
    final MediaLoader host;

    public VideoPickClickListener(MediaLoader host) {
        this.host = host;
    }

    @Override
    public final void onClick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent( Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            // EXTRA_LOCAL_ONLY asks the picker for content already on the device.
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            // Only this branch catches SecurityException, which is dropped without feedback.
            try {
                host.activity.startActivityForResult(intent, 4098);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(host.activity, R.string.gallery_invalid, Toast.LENGTH_SHORT).show();
            } catch (SecurityException e) {
                // 没有读取权限时忽略
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // 激活系统图库，选择一个视频
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            try {
                host.activity.startActivityForResult(intent, 4098);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(host.activity, R.string.gallery_invalid, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
