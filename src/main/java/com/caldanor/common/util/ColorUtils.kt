package com.caldanor.common.util

import android.graphics.Color

object ColorUtils {
    /**
     * Parses "#RRGGBB" or "#AARRGGBB" into a colour int. For example, "#00ffffff" is white with
     * alpha 0. A malformed string throws IllegalArgumentException.
     */
    fun parseColor(colorString: String): Int {
        return Color.parseColor(colorString)
    }
}
