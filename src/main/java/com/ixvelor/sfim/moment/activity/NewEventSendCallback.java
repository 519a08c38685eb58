/*
 * Turns the result of a request made by UploadImageTask into a message with what 2 for the
 * activity's messageHandler. Success sends param.toString() as obj, while failure and exception
 * both send an empty string. The handler gets one message per request, whichever way it ends.
 */
package com.ixvelor.sfim.moment.activity;

import android.os.Message;

import com.netease.nimlib.sdk.RequestCallback;
import com.ixvelor.sfim.account.UserService;

final class NewEventSendCallback
        implements RequestCallback
{
    NewEventSendCallback(NewEventActivity.UploadImageTask task)
    {
        this.task = task;
    }

    public final void onException(Throwable exception)
    {
        exception.toString();
        UserService.noop();
        // Message.obtain takes a message from the shared pool instead of allocating a new one.
        Message mHandlerMsg = Message.obtain();
        mHandlerMsg.what = 2;
        mHandlerMsg.obj = "";
        this.task.activity.messageHandler.sendMessage(mHandlerMsg);
    }

    public final void onFailed(int code)
    {
        new StringBuilder()
                .append(code);
        UserService.noop();
        Message mHandlerMsg = Message.obtain();
        mHandlerMsg.what = 2;
        mHandlerMsg.obj = "";
        this.task.activity.messageHandler.sendMessage(mHandlerMsg);
    }

    public final void onSuccess(Object param)
    {
        param.toString();
        UserService.noop();

        Message mHandlerMsg = Message.obtain();
        mHandlerMsg.what = 2;
        mHandlerMsg.obj = param.toString();
        this.task.activity.messageHandler.sendMessage(mHandlerMsg);
    }

    final NewEventActivity.UploadImageTask task;
}
