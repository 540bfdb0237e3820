/*
 * Converts between dp and pixels, reads the screen size and system brightness, and sets a window's
 * brightness. Every method except setBrightness uses the stored application context, so init must
 * be called first.
 */
package com.caldanor.core.util;

import android.content.Context;
import android.provider.Settings;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

public class ScreenUtil {

    private static Context appContext;

    /**
     * Takes a 0–255 level. -1 hands brightness back to the system, any other value of 0 or below
     * becomes 1, and the rest are scaled, so 128 gives about 0.502.
     */
    public static void setBrightness(Window window, int value) {
        WindowManager.LayoutParams lp = window.getAttributes();// 获得窗口属性
        if (value == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            if (value <= 0) {
                value = 1;
            }
            lp.screenBrightness = value / 255.0f;
        }
        window.setAttributes(lp);// 设置窗口属性
    }

    public static int dpToPx(float dp) {
        float density = appContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result: 10dp at density 2.75 gives 27.5 + 0.5,
        // which is 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenHeight() {
        WindowManager m = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        return d.getHeight();
    }

    public static int getScreenWidth() {
        WindowManager m = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        return d.getWidth();
    }

    public static int getSystemBrightness() {
        int screenBrightness = 0;
        try {
            screenBrightness = Settings.System.getInt(appContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // Returns 0 if the setting cannot be read.
        return screenBrightness;
    }

    public static void init(Context cxt) {
        appContext = cxt.getApplicationContext();
    }

    public static int pxToDp(float px) {
        float density = appContext.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }
}
