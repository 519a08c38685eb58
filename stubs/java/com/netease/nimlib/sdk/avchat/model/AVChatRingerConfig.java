// Stand-in for the NIM SDK's AVChatRingerConfig: raw sound resources of the call stand-in.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatRingerConfig {
    public int res_connecting;
    public int res_no_response;
    public int res_peer_busy;
    public int res_peer_reject;
    public int res_ring;
}
