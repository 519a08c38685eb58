/*
 * Forwards failures unchanged and turns a list result into its first element. onSuccess requires a
 * non-null List, and an empty list produces no callback at all.
 */
package com.ixvelor.sfim.contact.http;

import java.util.List;

/**
 * @Description 第一个
 */
public final class FirstItemCallback implements Callback {
    final ContactHttpClient client;
    final Callback callback;

    public FirstItemCallback(ContactHttpClient client, Callback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void onFailed(int errorCode, String errorMessage) {
        callback.onFailed(errorCode, errorMessage);
    }

    @Override
    @SuppressWarnings("rawtypes")
	public final void onSuccess(Object t) {
        List list = (List) t;
        if (!list.isEmpty()) {
            callback.onSuccess(list.get(0));
        }
    }
}
