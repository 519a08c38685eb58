// Stand-in for the NIM SDK's StatusCode: the online status told to AuthServiceObserver.observeOnlineStatus.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, LOGINING, LOGINED, KICKOUT, FORBIDDEN, PWD_ERROR;

    /** True for the states that need a manual login. */
    public boolean wontAutoLogin() {
        return this == KICKOUT || this == FORBIDDEN || this == PWD_ERROR;
    }
}
