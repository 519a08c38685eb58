// Stand-in for the NIM SDK's voice frame format base (the SDK's own, obfuscated, name): rate, channels, frame length.
package com.netease.rtc.voice.a;

public abstract class e {
    protected int a;
    protected int b;
    protected int c;
    protected int d;
    protected short e;
}
