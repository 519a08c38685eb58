// Plain stand-in for the NIM SDK's AVChatManager: no call engine, camera or microphone here; it only keeps
// the ringer config and tells incoming-call observers of calls delivered through the stand-in.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.invocation.Dispatcher;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatRingerConfig;

public class AVChatManager {
    private static final AVChatManager instance = new AVChatManager();

    private AVChatRingerConfig ringerConfig;

    public static AVChatManager getInstance() {
        return instance;
    }

    public void setRingerConfig(AVChatRingerConfig config) {
        ringerConfig = config;
    }

    public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        Dispatcher.registerObserver("AVChatManager/observeIncomingCall", observer, register);
    }
}
