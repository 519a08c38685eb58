/*
 * Asynchronous result listener that receives either a failure code with a message or a typed
 * result.
 */
package com.ixvelor.sfim.contact.http;

public interface Callback<T> {
    void onFailed(int code, String errorMsg);
    void onSuccess(T t);
}
