/*
 * Holds custom notifications for the whole process. A single instance, created on first use of
 * Holder, exposes a public LinkedList that callers read and change directly.
 */
package com.ixvelor.sfim.main.helper;

import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.LinkedList;
import java.util.List;

public final class NotificationStore
{

    public List<CustomNotification> notifications = new LinkedList<>();

    public static final class Holder
    {
        public static final NotificationStore INSTANCE = new NotificationStore();
    }
}
