package com.caldanor.lovehealthy.tianjin.util;

import android.content.Context;

/**
 * The psychological-consult module's names for two CommonUtil helpers.
 */
public class ClickUtil {

    /**
     * True when at least minInterval ms (0 means 1000 ms) have passed since the previous call, so
     * a click may go ahead; false for a repeated tap inside that window. It shares
     * CommonUtil.isIntervalElapsed's clock, so a call here also restarts the window there.
     */
    public static boolean isFastClick(int minInterval) {
        return CommonUtil.isIntervalElapsed(minInterval);
    }

    /**
     * The screen height in pixels, as a float for ObjectAnimator.ofFloat.
     */
    public static float getScreenHeight(Context context) {
        return CommonUtil.getScreenHeight(context);
    }
}
