// Stand-in for the QR scanner's camera. There is no camera device here: its preview holds the frame set through
// setFrame (none by default, so nothing is scanned), handed out on each requestFrame while the camera is open.
package com.ixvelor.sfim.qrcode.scan.camera;

import android.graphics.Bitmap;
import android.os.Handler;

public final class CameraManager {
    /**
     * One static frame serves every instance, and each request hands out that same bitmap instead
     * of a new preview.
     */
    private static Bitmap frame;
    private boolean open;

    public static void setFrame(Bitmap bitmap) {
        frame = bitmap;
    }

    public void open() {
        open = true;
    }

    public void close() {
        open = false;
    }

    /** After one preview interval, if still open, sends message what to handler with the frame then seen (null when none) as obj. */
    public void requestFrame(final Handler handler, final int what) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (open) {
                    handler.obtainMessage(what, frame).sendToTarget();
                }
            }
        }, 300);
    }
}
