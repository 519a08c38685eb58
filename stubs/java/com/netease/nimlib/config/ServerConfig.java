// Stand-in for the NIM SDK's ServerConfig: the NOS access address from InnerConfigs.setServerAddresses.
package com.netease.nimlib.config;

import com.netease.nimlib.sdk.InnerConfigs;
import com.netease.nimlib.sdk.ServerAddresses;

public final class ServerConfig {
    public final String nosAccess;

    private ServerConfig(String nosAccess) {
        this.nosAccess = nosAccess;
    }

    public static ServerConfig get() {
        ServerAddresses addresses = InnerConfigs.getServerAddresses();
        return new ServerConfig(addresses == null ? null : addresses.nosAccess);
    }
}
