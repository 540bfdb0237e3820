package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

/**
 * Body of the end-of-talk request: the talk's id and session.
 */
class TalkEndRequestBean(chatInfo: ChatInfo) {
    val id: String? = chatInfo.id
    val sessionId: String? = chatInfo.sessionId
}
