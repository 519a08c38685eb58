/*
 * Immutable bundle of activity, session id, session type and listener. The controller uses the
 * activity for UI-thread work, dialogs and strings, and uses the id and type to filter status
 * events and build query anchors.
 */
package com.ixvelor.sfim.session.message;

import android.app.Activity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public final class SessionParams {
    public final Activity activity;
    public final String sessionId;
    public final SessionTypeEnum sessionType;
    public final SessionListener listener;

    public SessionParams(Activity activity, String sessionId, SessionTypeEnum sessionType, SessionListener listener) {
        this.activity = activity;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.listener = listener;
    }
}
