/*
 * A long-click listener that reports every long press as handled, so nothing else reacts to it.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment

import android.view.View

internal object ConsumeLongClickListener: View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        // 拦截长按事件并返回true（表示事件已处理，不再传递）
        return true
    }
}
