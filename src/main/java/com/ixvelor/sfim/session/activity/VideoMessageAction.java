package com.ixvelor.sfim.session.activity;

import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.ui.dialog.CustomAlertDialog;
import com.ixvelor.sfim.session.adapter.FunctionGridAdapter;
import com.ixvelor.sfim.session.gallery.MediaLoader;
import com.ixvelor.sfim.session.gallery.VideoCaptureClickListener;
import com.ixvelor.sfim.session.gallery.VideoPickClickListener;

/**
 * 视频
 */
final class VideoMessageAction implements FunctionGridAdapter.FunctionClickListener {
    final AbsMessageActivity activity;

    VideoMessageAction(AbsMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick() {
        // The keyboard is hidden even when the permission check below fails.
        activity.hideKeyboard();
        if(activity.checkPermission("m_video_msg"))
        {
            // The media loader is created on first use and reused after that.
            if (activity.mediaHelper == null) {
                activity.initMediaHelper();
            }
            // 选择拍摄视频或从相册选取
            MediaLoader loader = activity.mediaHelper;
            // The dialog uses the loader's activity as its context, and both choices hand the same
            // loader to their listeners.
            CustomAlertDialog dialog = new CustomAlertDialog(loader.activity);
            dialog.setTitle(loader.activity.getString(R.string.input_panel_video));
            dialog.addItem(AppContext.context.getResources().getString(R.string.shooting_video),
                    new VideoCaptureClickListener(loader));
            dialog.addItem(AppContext.context.getResources().getString(R.string.from_gallery),
                    new VideoPickClickListener(loader));
            dialog.show();
        }
    }
}
