package com.ixvelor.sfim.contact.http;

final class DelayedSuccessTask implements Runnable {
    final ContactHttpClient client;
    final Callback callback;

    DelayedSuccessTask(ContactHttpClient c, Callback cb) {
        client = c;
        callback = cb;
    }

    @Override
    public final void run() {
        callback.onSuccess(null);
    }
}
