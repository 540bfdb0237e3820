/*
 * Holds one session entry, usable as a Serializable bean and as a MultiItemEntity for multi-item
 * list adapters. Its strings start empty, and type, default 1, selects the view type. compareTo
 * orders entries by lastMessageTime, newest first.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo

import java.io.Serializable

class MatchCounselingBean : MultiItemEntity, Serializable {

    var sessionId: String = ""
    var chatType: String = ""
    var consultId: String = ""
    var personId: String = ""
    var ipId: String = ""
    var ipName: String = ""
    var demandName: String = ""
    var name: String = ""
    var advisoryStatus: String = ""
    var imgPath: String = ""
    var advPath: String = ""
    var addTime: String = ""
    var endTime: String = ""
    var min: String = ""
    var delayType: String = ""
    var showContent: String = ""
    var returnvisit: String = ""
    var unRead: Int = 0

    var remaTime: Long = 0
    var type: Int = 1

    var lastMessageTime: Long = 0
    /**
     * Stays null until a message is assigned.
     */
    var lastMessage: MessageInfo? = null
    var evaluationStatus: String = ""

    /**
     * Each constant's value is the same as its own name.
     */
    companion object {
        const val START: String = "START"
        const val DELAY: String = "DELAY"
        const val END: String = "END"
        const val NO: String = "NO"
        const val EVALUATED: String = "EVALUATED"
        const val DELAY_RES: String = "DELAY_RES"
        const val NODELAYTYPE: String = "NODELAYTYPE"
        const val NOT_EVALUATION: String = "NOT_EVALUATION"
    }

    // Newer last message sorts first
    fun compareTo(other: MatchCounselingBean): Int {
        // Returns -1 only when this time is strictly larger, e.g. 200 against 100. Equal times
        // return 1, and the result is never 0.
        return if (lastMessageTime > other.lastMessageTime) -1 else 1
    }

    /**
     * Multi-item adapters read this to choose the layout for the entry.
     */
    override fun getItemType(): Int {
        return type
    }


}
