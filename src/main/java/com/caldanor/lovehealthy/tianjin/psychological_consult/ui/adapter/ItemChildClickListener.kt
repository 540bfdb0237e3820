package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Receives the clicks on a list row (WorkbenchHomeFragment's conversation rows).
 */
interface ItemChildClickListener : BaseQuickAdapter.OnItemClickListener
