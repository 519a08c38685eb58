package com.ixvelor.sfim.common.util.sys;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与dp换算
 */
public final class DensityUtil {
    public static int screenWidth;
    public static int screenHeight;
    public static int screenMin;
    public static float density = 1;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenMin = Math.min(screenWidth, screenHeight);
        density = metrics.density;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int dip2px(float dip) {
        return (int) (dip * density + 0.5f);
    }

    public static int dipToPx(float dip) {
        return dip2px(dip);
    }

    public static int dpToPx(float dip) {
        return dip2px(dip);
    }
}
