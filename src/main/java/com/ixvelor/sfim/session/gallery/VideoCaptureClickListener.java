/*
 * Starts video capture from an action menu, but only when storage is ready and its free space
 * meets the video minimum; otherwise nothing happens. It picks a random .mp4 name in temp storage,
 * records that path and file on the owning MediaLoader, and passes the path to the capture
 * activity.
 */
package com.ixvelor.sfim.session.gallery;

import com.ixvelor.sfim.common.media.video.CaptureVideoActivity;
import com.ixvelor.sfim.common.ui.dialog.ActionMenu;
import com.ixvelor.sfim.common.util.storage.FileStorage;
import com.ixvelor.sfim.common.util.storage.StorageSettings;
import com.ixvelor.sfim.common.util.storage.StorageType;

import java.io.File;
import java.util.UUID;

public final class VideoCaptureClickListener implements ActionMenu.ActionListener {
    final MediaLoader owner;

    public VideoCaptureClickListener(MediaLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onClick() {
        if (StorageSettings.getInstance().isStorageReady()
                && StorageSettings.getAvailableSize(StorageSettings.getInstance().rootPath) >= StorageType.TYPE_VIDEO.storageMinSize) {
            owner.capturePath = FileStorage.getWritePath(UUID.randomUUID().toString() + ".mp4", StorageType.TYPE_TEMP);
            owner.captureFile = new File(owner.capturePath);
            CaptureVideoActivity.start(owner.activity, owner.capturePath);
        }
    }
}
