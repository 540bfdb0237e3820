package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Receives long clicks on a conversation row's child views (ConversationAdapter).
 */
interface ConversationLongClickListener {
    fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}
