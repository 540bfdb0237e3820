package com.caldanor.common.util

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager

/**
 * Status bar colour and style for an activity's window.
 */
object StatusBarHelper {

    /**
     * Paints the status bar with [color]. The translucent flag is cleared, because with it set the
     * system draws its own scrim and ignores the colour.
     */
    fun setStatusBarColor(activity: Activity, color: Int) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
    }

    /**
     * @param darkIcons dark status bar icons, for a light bar. Only API 23 and above can do this;
     * below that the icons stay light.
     * @param layoutBehind lays the content out under the status bar, so a transparent bar shows
     * the content's top edge.
     */
    fun setStatusBarStyle(activity: Activity, darkIcons: Boolean, layoutBehind: Boolean) {
        val decorView = activity.window.decorView
        var flags = decorView.systemUiVisibility
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = if (darkIcons) {
                flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
        val behindFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        flags = if (layoutBehind) flags or behindFlags else flags and behindFlags.inv()
        decorView.systemUiVisibility = flags
    }
}
