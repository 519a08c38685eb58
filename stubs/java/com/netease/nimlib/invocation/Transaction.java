// Stand-in for the NIM SDK's Transaction: one service call's answer, handed to its callback on the main thread once both are there.
package com.netease.nimlib.invocation;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;

public final class Transaction {
    private static final ThreadLocal<Transaction> current = new ThreadLocal<>();

    private Object result;
    private int resultCode = ResponseCode.RES_SUCCESS;
    private boolean replied;
    private boolean aborted;
    private RequestCallback callback;

    /** Starts a call on this thread; a future made on the same thread picks it up. */
    static Transaction begin() {
        Transaction transaction = new Transaction();
        current.set(transaction);
        return transaction;
    }

    static Transaction current() {
        Transaction transaction = current.get();
        return transaction != null ? transaction : new Transaction();
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public void setResultCode(int code) {
        this.resultCode = code;
    }

    synchronized void reply() {
        replied = true;
        deliver();
    }

    synchronized void setCallback(RequestCallback callback) {
        this.callback = callback;
        deliver();
    }

    synchronized void abort() {
        aborted = true;
    }

    private void deliver() {
        if (!replied || callback == null || aborted) {
            return;
        }
        final RequestCallback cb = callback;
        callback = null;
        final Object res = result;
        final int code = resultCode;
        Dispatcher.post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                if (code == ResponseCode.RES_SUCCESS) {
                    cb.onSuccess(res);
                } else {
                    cb.onFailed(code);
                }
            }
        });
    }
}
