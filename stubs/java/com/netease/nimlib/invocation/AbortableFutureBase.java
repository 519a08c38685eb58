// Stand-in for the NIM SDK's AbortableFutureBase: a future on the Transaction its service began on this thread.
package com.netease.nimlib.invocation;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

public abstract class AbortableFutureBase<T> implements AbortableFuture {
    protected final T target;
    private final Transaction transaction;

    public AbortableFutureBase(T target) {
        this.target = target;
        this.transaction = Transaction.current();
    }

    @Override
    public void setCallback(RequestCallback callback) {
        transaction.setCallback(callback);
    }
}
