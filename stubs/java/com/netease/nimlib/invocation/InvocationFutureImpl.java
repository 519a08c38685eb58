// Stand-in for the NIM SDK's future: wraps a Transaction answered by the in-memory services.
package com.netease.nimlib.invocation;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

public final class InvocationFutureImpl<T> implements AbortableFuture<T> {
    private final Transaction transaction = new Transaction();

    public static <T> InvocationFutureImpl<T> success(T result) {
        InvocationFutureImpl<T> future = new InvocationFutureImpl<>();
        future.transaction.setResult(result);
        future.transaction.reply();
        return future;
    }

    public static <T> InvocationFutureImpl<T> failed(int code) {
        InvocationFutureImpl<T> future = new InvocationFutureImpl<>();
        future.transaction.setResultCode(code);
        future.transaction.reply();
        return future;
    }

    @Override
    public void setCallback(RequestCallback<? super T> callback) {
        transaction.setCallback(callback);
    }

    @Override
    public boolean abort() {
        transaction.abort();
        return true;
    }
}
