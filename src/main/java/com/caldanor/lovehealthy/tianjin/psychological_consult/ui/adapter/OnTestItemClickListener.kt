package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Receives the clicks on a test question's options (PsyTestAdapter's inner option lists).
 */
interface OnTestItemClickListener : BaseQuickAdapter.OnItemClickListener
