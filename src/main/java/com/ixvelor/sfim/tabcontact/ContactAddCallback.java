/*
 * Callback for the BuddyApi refresh that ContactLoadThread issues after showing local department
 * data. It keeps that thread, and neither outcome changes any state.
 */
package com.ixvelor.sfim.tabcontact;

import com.ixvelor.sfim.contact.http.Callback;

/**
 * 通讯录网络更新回调
 */
final class ContactAddCallback implements Callback {

    final ContactLoadThread loadThread;

    ContactAddCallback(ContactLoadThread loadThread) {
        this.loadThread = loadThread;
    }

    @Override
    public final void onSuccess(Object data) {

    }

    @Override
    public final void onFailed(int code, String errorMsg) {

    }
}
