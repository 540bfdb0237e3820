package com.caldanor.lovehealthy.tianjin.im.bean

/**
 * The JSON payload of an IM custom message (V2TIMCustomElem.data) in a consultation group.
 */
class CustomMessage {
    var version: Int = 0
    var businessID: String? = null
    var sessionId: String = ""
    var showContent: String = ""
    var min: String = "0"
}
