package com.caldanor.common.dimen

import android.content.Context

/**
 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
 */
fun Context.dp2px(dp: Int): Int {
    val scale = resources.displayMetrics.density
    // Rounds to the nearest pixel. For example, 10dp at density 2.75 gives 27.5 + 0.5, which
    // becomes 28px.
    return (dp * scale + 0.5f).toInt()
}
