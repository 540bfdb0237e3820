package com.caldanor.lovehealthy.tianjin.consult.helper

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.caldanor.lovehealthy.tianjin.psychological_consult.vm.CounselingChatVM
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

/**
 * Shows the consultation's state in a bar at the top of the chat: the time left (status 0, and 1
 * when the end is near, with a delay button for the consultant), a delay notice (2), a video-visit
 * request with agree/refuse (3) and the end of the consultation (4).
 */
class ConsultStatusHelper(
    private val activity: Activity,
    private val chatInfo: ChatInfo,
    private val viewModel: CounselingChatVM?
) {
    private var bar: LinearLayout? = null
    private var statusText: TextView? = null
    private var actions: LinearLayout? = null

    fun bind(chatLayout: ChatLayout?) {
        chatLayout ?: return
        chatLayout.titleBar.setTitle(chatInfo.chatName ?: "", ITitleBarLayout.POSITION.MIDDLE)
        val bar = LinearLayout(activity)
        bar.orientation = LinearLayout.HORIZONTAL
        val text = TextView(activity)
        bar.addView(text, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        val actions = LinearLayout(activity)
        bar.addView(actions)
        bar.visibility = View.GONE
        // Right under the title bar.
        chatLayout.addView(bar, 1)
        this.bar = bar
        this.statusText = text
        this.actions = actions
    }

    fun updateStatus(chatLayout: ChatLayout?, status: Int, content: String, minutes: Long, seconds: Long) {
        if (chatLayout == null || bar == null) return
        val sessionId = chatInfo.sessionId ?: ""
        actions!!.removeAllViews()
        bar!!.visibility = View.VISIBLE
        when (status) {
            0 -> statusText!!.text = "剩余时间 ${minutes}分${seconds}秒"
            1 -> {
                statusText!!.text = "咨询即将结束，剩余 ${minutes}分${seconds}秒"
                if (chatInfo.from == 2) {
                    addAction("延时") { viewModel?.delayConsult(sessionId, "DELAY") }
                }
            }
            2 -> statusText!!.text = if (content.isEmpty()) "对方申请延长咨询时间" else content
            3 -> {
                statusText!!.text = content
                addAction("同意") { viewModel?.replyAgree(sessionId, "1") }
                addAction("拒绝") { viewModel?.replyAgree(sessionId, "0") }
            }
            4 -> statusText!!.text = "本次咨询已结束"
        }
    }

    private fun addAction(label: String, action: () -> Unit) {
        val button = Button(activity)
        button.text = label
        button.setOnClickListener {
            bar!!.visibility = View.GONE
            action()
        }
        actions!!.addView(button)
    }
}
