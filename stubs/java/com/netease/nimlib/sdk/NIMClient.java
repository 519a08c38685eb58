// Stand-in for the NIM SDK's NIMClient: start, service lookup and status-bar settings over the in-process store.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.NimClient;
import com.netease.nimlib.auth.AuthServiceImpl;
import com.netease.nimlib.invocation.ObserverService;
import com.netease.nimlib.cloudfile.CloudFileServiceImpl;
import com.netease.nimlib.msg.MsgServiceImpl;
import com.netease.nimlib.msg.SystemMessageServiceImpl;
import com.netease.nimlib.notification.NotificationHelper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.file.CloudFileService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.team.TeamServiceImpl;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    /** Keeps the options; with a saved LoginInfo it starts the automatic login (its answer arrives later). */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NimClient.init(context, options);
        if (info != null) {
            AuthServiceImpl.autoLogin(info);
        }
    }

    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            if (clazz == AuthService.class) {
                service = new AuthServiceImpl();
            } else if (clazz == MsgService.class) {
                service = new MsgServiceImpl();
            } else if (clazz == TeamService.class) {
                service = new TeamServiceImpl();
            } else if (clazz == SystemMessageService.class) {
                service = new SystemMessageServiceImpl();
            } else if (clazz == CloudFileService.class) {
                service = new CloudFileServiceImpl();
            } else if (clazz.getSimpleName().endsWith("Observer") || clazz.getSimpleName().endsWith("Observe")) {
                service = ObserverService.create(clazz);
            } else {
                // Any service other than these five and the observer interfaces throws here,
                // unlike the NIM SDK, whose getService also returns its other services, such as
                // UserService and FriendService.
                throw new IllegalArgumentException("no stand-in for " + clazz.getName());
            }
            services.put(clazz, service);
        }
        return clazz.cast(service);
    }

    public static void updateStrings(NimStrings strings) {
        NimClient.config.nimStrings = strings;
    }

    /** Turns all status-bar notifications of incoming messages on or off. */
    public static void toggleNotification(boolean on) {
        if (!on && NimClient.isNotificationEnabled()) {
            NotificationHelper.refresh();
        }
        NimClient.toggleNotification(on);
    }

    /** The config later notifications follow (ring, vibrate, hidden content, quiet hours). */
    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        NimClient.setNotificationConfig(config);
    }

    public static StatusCode getStatus() {
        return NimClient.getStatus();
    }
}
