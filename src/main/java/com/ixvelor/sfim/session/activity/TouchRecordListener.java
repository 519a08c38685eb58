package com.ixvelor.sfim.session.activity;

import android.view.MotionEvent;
import android.view.View;

final class TouchRecordListener implements View.OnTouchListener {
    final AbsMessageActivity activity;

    TouchRecordListener(AbsMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Down marks a recording as pending. Up, cancel and move clear that flag and pass on the
        // view and event.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            activity.recordPending = true;
            AbsMessageActivity.access$8000(activity);
            AbsMessageActivity.access$8100(activity);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL
                || motionEvent.getAction() == MotionEvent.ACTION_UP) {
            activity.recordPending = false;
            AbsMessageActivity.access$7000(activity, AbsMessageActivity.access$6700(view, motionEvent));
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            activity.recordPending = false;
            AbsMessageActivity.access$7200(activity, AbsMessageActivity.access$6700(view, motionEvent));
        }
        // Returning false leaves the event to the view's other handlers.
        return false;
    }
}
