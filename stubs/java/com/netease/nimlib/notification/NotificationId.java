// Stand-in for the NIM SDK's NotificationId: tags of the SDK's status-bar notifications.
package com.netease.nimlib.notification;

enum NotificationId {
    MESSAGE("nim_message");

    final String tag;

    NotificationId(String tag) {
        this.tag = tag;
    }
}
