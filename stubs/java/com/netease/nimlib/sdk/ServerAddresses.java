// Stand-in for the NIM SDK's ServerAddresses: kept as given; the in-process stand-in talks to no server.
package com.netease.nimlib.sdk;

public class ServerAddresses {
    public boolean test;
    public String publicKey;
    public String lbs;
    public String defaultLink;
    public String nosUpload;
    public String nosDownload;
    public String nosAccess;
}
