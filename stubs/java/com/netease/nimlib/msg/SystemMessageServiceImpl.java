// Stand-in for the NIM SDK's SystemMessageService implementation: each account's system messages in the store.
package com.netease.nimlib.msg;

import com.netease.nimlib.NimClient;
import com.netease.nimlib.NimStore;
import com.netease.nimlib.invocation.Dispatcher;
import com.netease.nimlib.invocation.InvocationFutureImpl;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SystemMessageServiceImpl implements SystemMessageService {
    private static final String OBSERVE = "SystemMessageObserver/";

    /** Keeps a new system message for the receiver and tells it if it is logged in here. */
    public static void deliver(String receiver, SystemMessageType type, String from, String teamId, Object team, String content) {
        SystemMessage message = new SystemMessage();
        message.setMessageId(NimStore.nextId());
        message.setType(type);
        message.setFromAccount(from);
        message.setTargetId(teamId);
        message.setAttachObject(team);
        message.setContent(content);
        message.setTime(System.currentTimeMillis());
        int unread;
        synchronized (NimStore.class) {
            List<SystemMessage> list = NimStore.of(receiver).systemMessages;
            list.add(0, message);
            unread = countUnread(list);
        }
        if (NimClient.isLoggedIn(receiver)) {
            Dispatcher.notifyObserver(OBSERVE + "observeReceiveSystemMsg", message);
            Dispatcher.notifyObserver(OBSERVE + "observeUnreadCountChange", unread);
        }
    }

    private static int countUnread(List<SystemMessage> list) {
        int unread = 0;
        for (SystemMessage message : list) {
            unread += message.isUnread() ? 1 : 0;
        }
        return unread;
    }

    private static List<SystemMessage> mine() {
        return NimStore.of(NimClient.getAccount()).systemMessages;
    }

    @Override
    public InvocationFuture<List<SystemMessage>> querySystemMessages(int offset, int limit) {
        synchronized (NimStore.class) {
            List<SystemMessage> list = mine();
            int from = Math.min(offset, list.size());
            return InvocationFutureImpl.success(new ArrayList<>(list.subList(from, Math.min(list.size(), from + limit))));
        }
    }

    @Override
    public int querySystemMessageUnreadCountBlock() {
        synchronized (NimStore.class) {
            return countUnread(mine());
        }
    }

    @Override
    public void resetSystemMessageUnreadCount() {
        synchronized (NimStore.class) {
            for (SystemMessage message : mine()) {
                message.setUnread(false);
            }
        }
        if (NimClient.isLoggedIn(NimClient.getAccount())) {
            Dispatcher.notifyObserver(OBSERVE + "observeUnreadCountChange", 0);
        }
    }

    @Override
    public void setSystemMessageStatus(long messageId, SystemMessageStatus status) {
        synchronized (NimStore.class) {
            for (SystemMessage message : mine()) {
                if (message.getMessageId() == messageId) {
                    message.setStatus(status);
                }
            }
        }
    }

    @Override
    public void deleteSystemMessage(long messageId) {
        synchronized (NimStore.class) {
            for (Iterator<SystemMessage> it = mine().iterator(); it.hasNext(); ) {
                if (it.next().getMessageId() == messageId) {
                    it.remove();
                }
            }
        }
    }
}
