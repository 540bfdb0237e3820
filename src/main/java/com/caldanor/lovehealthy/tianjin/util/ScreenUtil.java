/*
 * Caches screen density and width in static fields that initScreenMetrics fills; until it runs,
 * dpToPx and getScreenWidth return 0.
 */
package com.caldanor.lovehealthy.tianjin.util;

import android.content.Context;

/**
 * 屏幕相关工具
 */
public class ScreenUtil {
    //屏幕宽度
    static int screenWidth;
    //屏幕密度
    static double density;

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 275 dp at density 1.5 gives
        // 412.5 + 0.5 = 413.
        return (int) (dp * ScreenUtil.density + 0.5);
    }

    public static int getScreenWidth() {
        return ScreenUtil.screenWidth;
    }

    public static void initScreenMetrics(Context context) {
        ScreenUtil.density = context.getResources().getDisplayMetrics().density;
        ScreenUtil.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
    }
}
