/*
 * Fills the inherited fields with fixed values; the factory a() uses a 60 ms interval.
 */
package com.netease.rtc.voice.a;

public final class a_2 extends e {

    // e: frame length in samples for the given interval in milliseconds at rate b
    public a_2(int interval) {
        a = 2;
        b = 8000;
        c = 1;
        d = -1;
        // e.g. 60 ms gives 8000*60/1000 = 480.
        e = (short) (b * interval / 1000);
    }

    public static a_2 a() {
        return new a_2(60);
    }
}
