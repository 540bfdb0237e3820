package com.caldanor.lovehealthy.tianjin.consult.helper

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.caldanor.lovehealthy.tianjin.psychological_consult.vm.CounselingChatVM
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.BottomConsultDialogFragment
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

/**
 * Shows the consultation's state in two rows at the top of the chat. The time row holds the time
 * left (status 0, with a return-visit request for the consultant; 1 when the end is near, with a
 * delay button for the user); the notice row holds a delay notice (2) or a return-visit request
 * with agree/refuse (3), so the countdown's ticks leave it standing. The end (4) hides the time
 * row and stays in the notice row.
 */
class ConsultStatusHelper(
    private val activity: Activity,
    private val chatInfo: ChatInfo,
    private val viewModel: CounselingChatVM?
) {
    private var timeRow: Row? = null
    private var noticeRow: Row? = null

    private inner class Row(parent: LinearLayout) {
        val layout = LinearLayout(activity)
        val text = TextView(activity)
        val actions = LinearLayout(activity)

        init {
            layout.orientation = LinearLayout.HORIZONTAL
            layout.addView(text, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            layout.addView(actions)
            layout.visibility = View.GONE
            parent.addView(layout)
        }

        fun show(content: String) {
            actions.removeAllViews()
            text.text = content
            layout.visibility = View.VISIBLE
        }

        fun addAction(label: String, action: () -> Unit) {
            val button = Button(activity)
            button.text = label
            button.setOnClickListener {
                layout.visibility = View.GONE
                action()
            }
            actions.addView(button)
        }
    }

    fun bind(chatLayout: ChatLayout?) {
        chatLayout ?: return
        chatLayout.titleBar.setTitle(chatInfo.chatName ?: "", ITitleBarLayout.POSITION.MIDDLE)
        val bar = LinearLayout(activity)
        bar.orientation = LinearLayout.VERTICAL
        timeRow = Row(bar)
        noticeRow = Row(bar)
        // Right under the title bar.
        chatLayout.addView(bar, 1)
    }

    fun updateStatus(chatLayout: ChatLayout?, status: Int, content: String, minutes: Long, seconds: Long) {
        val time = timeRow ?: return
        val notice = noticeRow ?: return
        if (chatLayout == null) return
        val sessionId = chatInfo.sessionId ?: ""
        when (status) {
            0 -> {
                time.show("剩余时间 ${minutes}分${seconds}秒")
                if (chatInfo.from == 2) {
                    time.addAction("回访") {
                        BottomConsultDialogFragment.newBuilder(0).setListener(object : BottomConsultDialogFragment.ConsultListener {
                            override fun onConfirm() {
                                viewModel?.loadAgreeStatus(sessionId)
                            }
                        }).build().show(activity)
                    }
                }
            }
            1 -> {
                time.show("咨询即将结束，剩余 ${minutes}分${seconds}秒")
                if (chatInfo.from != 2) {
                    time.addAction("延时") { viewModel?.delayConsult(sessionId, "DELAY") }
                }
            }
            2 -> notice.show(if (content.isEmpty()) "对方申请延长咨询时间" else content)
            3 -> {
                notice.show(content)
                notice.addAction("同意") { viewModel?.replyAgree(sessionId, "1") }
                notice.addAction("拒绝") { viewModel?.replyAgree(sessionId, "0") }
            }
            4 -> {
                time.layout.visibility = View.GONE
                notice.show("本次咨询已结束")
            }
        }
    }
}
