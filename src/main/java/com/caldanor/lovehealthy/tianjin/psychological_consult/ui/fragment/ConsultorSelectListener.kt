package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

/**
 * Told the chat chosen once SearchConsultorFragment has matched a consultant.
 */
interface ConsultorSelectListener {
    fun onSelected(chatInfo: ChatInfo)
}
