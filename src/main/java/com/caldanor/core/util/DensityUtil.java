/*
 * Converts dp to pixels and reads the screen size from display metrics. The three context-taking
 * converters give the same result.
 */
package com.caldanor.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DensityUtil {

    public static float dp2px(Context context, float dp) {
        // A null context falls back to the system resources. Their metrics are the device's
        // default display, not any window's.
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        // The result is not rounded: 16 dp at density 2.0 gives 32.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    /**
     * Uses the system display metrics, for callers that have no context.
     */
    public static float dp2px(float dp) {
        return dp2px(null, dp);
    }

    public static float dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        // Unlike dp2px, this needs a non-null context.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
