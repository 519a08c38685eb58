/*
 * Runnable that getFriends posts for a throttled call. When it runs, it passes null to the
 * callback's onSuccess.
 */
package com.ixvelor.sfim.contact.http;

final class DelayedSuccessTask implements Runnable {
    final ContactHttpClient client;
    final Callback callback;

    DelayedSuccessTask(ContactHttpClient client, Callback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.onSuccess(null);
    }
}
