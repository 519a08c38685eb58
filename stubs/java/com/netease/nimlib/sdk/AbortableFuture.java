// Stand-in for the NIM SDK's AbortableFuture: a pending answer that can be given up.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
