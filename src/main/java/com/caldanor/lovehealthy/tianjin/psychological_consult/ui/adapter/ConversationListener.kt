package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Receives the clicks on a conversation row's child views (ConversationAdapter).
 */
interface ConversationListener : BaseQuickAdapter.OnItemChildClickListener
