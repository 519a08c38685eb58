/*
 * Passes custom notifications to the activity's handler, but only those addressed to the
 * conversation the activity currently shows.
 */
package com.ixvelor.sfim.session.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

/**
 * 自定义通知观察者
 */
final class CustomNotificationObserver implements Observer<CustomNotification> {
    final AbsBaseMessageActivity activity;

    CustomNotificationObserver(AbsBaseMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(CustomNotification notification) {
        // Both checks must pass: the id must equal the activity's account and the session type
        // must match; anything else is dropped.
        if (!notification.getSessionId().equals(activity.account) || notification.getSessionType() != activity.getSessionType()) {
            return;
        }
        activity.handleCustomNotification(notification);
    }
}
