// Stand-in for the NIM SDK's InnerConfigs: holds the server addresses the app sets.
package com.netease.nimlib.sdk;

public class InnerConfigs {
    private static ServerAddresses serverAddresses;

    public static void setServerAddresses(ServerAddresses addresses) {
        serverAddresses = addresses;
    }

    public static ServerAddresses getServerAddresses() {
        return serverAddresses;
    }
}
