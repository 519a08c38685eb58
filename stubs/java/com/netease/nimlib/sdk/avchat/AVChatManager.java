// Plain stand-in for the NIM SDK's AVChatManager: no call engine, camera or microphone here, only the signalling.
// A call rings the callee (observeIncomingCall, if the callee is logged in here); it is connected only when the
// callee accepts through this class (for a peer: StandInHooks.actAs(peer, ...accept(chatId, ...))), and a hang-up
// ends it. The caller is told the answer (observeCalleeAckNotification), the other side the hang-up
// (observeHangUpNotification, with the chat id), and both conversations get the call record message.
// An incoming call for the logged-in user: StandInHooks.actAs(peer, () -> call(loggedInAccount, type, callback)).
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.NimClient;
import com.netease.nimlib.NimStore;
import com.netease.nimlib.StandInHooks;
import com.netease.nimlib.invocation.Dispatcher;
import com.netease.nimlib.message.IMMessageImpl;
import com.netease.nimlib.msg.MsgServiceImpl;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatRingerConfig;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AVChatManager {
    private static final String OBSERVE = "AVChatManager/";
    private static final AVChatManager instance = new AVChatManager();

    private static final class Call {
        final long chatId;
        final String caller;
        final String callee;
        final AVChatType type;
        long connectedAt;

        Call(long chatId, String caller, String callee, AVChatType type) {
            this.chatId = chatId;
            this.caller = caller;
            this.callee = callee;
            this.type = type;
        }
    }

    private final Map<Long, Call> calls = new HashMap<>();

    public static AVChatManager getInstance() {
        return instance;
    }

    /** The app's ringtones; there is no ringing here, so they are not kept. */
    public void setRingerConfig(AVChatRingerConfig config) {
    }

    public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        Dispatcher.registerObserver(OBSERVE + "observeIncomingCall", observer, register);
    }

    public void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
        Dispatcher.registerObserver(OBSERVE + "observeCalleeAckNotification", observer, register);
    }

    /** The event is the chat id of the call the other side hung up. */
    public void observeHangUpNotification(Observer<Long> observer, boolean register) {
        Dispatcher.registerObserver(OBSERVE + "observeHangUpNotification", observer, register);
    }

    private static void notify(String account, String event, Object value) {
        if (NimClient.isLoggedIn(account)) {
            Dispatcher.notifyObserver(OBSERVE + event, value);
        }
    }

    /** Rings account; the callback gets the call (its chat id) once the request is out. */
    public void call(String account, AVChatType type, AVChatCallback<AVChatData> callback) {
        String caller = NimClient.getAccount();
        if (caller == null) {
            answer(callback, ResponseCode.RES_FORBIDDEN, null);
            return;
        }
        Call call = new Call(NimStore.nextId(), caller, StandInHooks.key(account), type);
        synchronized (calls) {
            calls.put(call.chatId, call);
        }
        notify(call.callee, "observeIncomingCall", new AVChatData(call.chatId, caller, type));
        answer(callback, ResponseCode.RES_SUCCESS, new AVChatData(call.chatId, call.callee, type));
    }

    /** The callee picks up: the call is connected. */
    public void accept(long chatId, AVChatCallback<Void> callback) {
        Call call = find(chatId);
        if (call == null || call.connectedAt != 0 || !call.callee.equals(NimClient.getAccount())) {
            answer(callback, ResponseCode.RES_ENONEXIST, null);
            return;
        }
        call.connectedAt = System.currentTimeMillis();
        notify(call.caller, "observeCalleeAckNotification", new AVChatCalleeAckEvent(chatId, call.callee, AVChatEventType.CALLEE_ACK_AGREE));
        answer(callback, ResponseCode.RES_SUCCESS, null);
    }

    /** Ends the call: before it connected, the callee rejects it or the caller gives up (missed). */
    public void hangUp(long chatId, AVChatCallback<Void> callback) {
        String me = NimClient.getAccount();
        Call call = find(chatId);
        if (call == null || !(call.caller.equals(me) || call.callee.equals(me))) {
            answer(callback, ResponseCode.RES_ENONEXIST, null);
            return;
        }
        synchronized (calls) {
            calls.remove(chatId);
        }
        AVChatRecordState state;
        int duration = 0;
        if (call.connectedAt != 0) {
            state = AVChatRecordState.Success;
            duration = (int) ((System.currentTimeMillis() - call.connectedAt) / 1000);
        } else if (call.callee.equals(me)) {
            state = AVChatRecordState.Rejected;
            notify(call.caller, "observeCalleeAckNotification", new AVChatCalleeAckEvent(chatId, call.callee, AVChatEventType.CALLEE_ACK_REJECT));
        } else {
            state = AVChatRecordState.Missed;
        }
        notify(call.caller.equals(me) ? call.callee : call.caller, "observeHangUpNotification", chatId);
        IMMessageImpl record = new IMMessageImpl();
        record.sessionId = call.callee;
        record.sessionType = SessionTypeEnum.P2P;
        record.msgType = MsgTypeEnum.avchat;
        record.time = System.currentTimeMillis();
        record.attachment = new AVChatAttachment(call.type, state, duration);
        MsgServiceImpl.send(call.caller, record);
        // the record is the server's message to both sides: the caller's open chat receives it too
        if (NimClient.isLoggedIn(call.caller)) {
            Dispatcher.notifyObserver("MsgServiceObserve/observeReceiveMessage", Collections.singletonList(record));
        }
        answer(callback, ResponseCode.RES_SUCCESS, null);
    }

    private Call find(long chatId) {
        synchronized (calls) {
            return calls.get(chatId);
        }
    }

    private static <T> void answer(final AVChatCallback<T> callback, final int code, final T result) {
        if (callback == null) {
            return;
        }
        Dispatcher.post(new Runnable() {
            @Override
            public void run() {
                if (code == ResponseCode.RES_SUCCESS) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }
}
