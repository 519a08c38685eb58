// Stand-in for the NIM SDK's NotificationFactory: builds the Notification from the fields the SDK sets.
package com.netease.nimlib.notification.compat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

public final class NotificationFactory {
    private static final String CHANNEL = "nim_message";
    private static final NotificationFactory instance = new NotificationFactory();

    public static final class Builder {
        final Context context;
        public String contentTitle;
        public String contentText;
        public PendingIntent contentIntent;
        public Bitmap largeIcon;
        /** Carries icon, when, ticker, sound, defaults and flags. */
        public final Notification notification = new Notification();

        public Builder(Context context) {
            this.context = context;
        }
    }

    public static NotificationFactory getInstance() {
        return instance;
    }

    @SuppressWarnings("deprecation")
    public Notification build(Builder builder) {
        Notification.Builder platform;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) builder.context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
            platform = new Notification.Builder(builder.context, CHANNEL);
        } else {
            platform = new Notification.Builder(builder.context);
        }
        Notification source = builder.notification;
        platform.setContentTitle(builder.contentTitle)
                .setContentText(builder.contentText)
                .setContentIntent(builder.contentIntent)
                .setLargeIcon(builder.largeIcon)
                .setSmallIcon(source.icon)
                .setWhen(source.when)
                .setTicker(source.tickerText)
                .setDefaults(source.defaults);
        if (source.sound != null) {
            platform.setSound(source.sound);
        }
        Notification notification = platform.build();
        notification.flags |= source.flags;
        return notification;
    }
}
