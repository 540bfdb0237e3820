/*
 * Hosts a counseling chat session on the Tencent IM chat UI and keeps its status bar, end button
 * and input area in step with the consultation. initData reads the ChatInfo extra, sets up the
 * layout, binds ConsultStatusHelper, asks the view model for match info and registers an IM
 * listener. The match-info result starts a CountDownTimer whose ticks and finish push status codes
 * through the helper. Version 4 custom IM messages can end the session, show notices or restart
 * the countdown; ending leads to a bottom dialog that opens an evaluation or conclusion fragment.
 * The listener and timer are released in onDestroy.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.caldanor.common.base.BaseVmActivity
import com.caldanor.core.util.FragmentUtil
import com.caldanor.core.util.LogUtil
import com.caldanor.core.util.ToastUtil
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.consult.helper.ConsultStatusHelper
import com.caldanor.lovehealthy.tianjin.im.bean.CustomMessage
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment.AppraiseFragment
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment.ConclusionFragment
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment.PsyConsultAlertDialogFragment
import com.caldanor.lovehealthy.tianjin.psychological_consult.vm.CounselingChatVM
import com.caldanor.lovehealthy.tianjin.ui.activity.FrameActivity
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.BottomConsultDialogFragment
import com.caldanor.lovehealthy.tianjin.util.ClickUtil
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IMEventListener
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

/**
 * 心理咨询会话页
 */
class CounselingChatActivity : BaseVmActivity() {

    /**
     * Lazy cache of views by id. getOrPut also recomputes when the stored value is null, so an id
     * that findViewById could not resolve is looked up again on every call rather than cached as
     * null.
     */
    private var viewCache: HashMap<Int, View?>? = null
    fun getCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        return viewCache!!.getOrPut(id) { findViewById(id) }
    }

    // Activity 私有状态
    private var viewModel: CounselingChatVM? = null
    private var chatInfo: ChatInfo? = null
    private var messageHelper: ConsultStatusHelper? = null
    /**
     * Set by cancelCountdown and cleared by startCountdown; while it is true, onTick and onFinish
     * return without touching the UI.
     */
    private var timerCancelled = false
    /**
     * Milliseconds left as of the last tick; it is only written here.
     */
    private var remainingTime = 0L
    /**
     * True from the moment the user confirms ending until the end request fails; the error
     * observer uses it to bring the end button back.
     */
    private var consultEnded = false
    private val tag = FrameActivity::class.java.simpleName
    private val title = "心理咨询"
    /**
     * Any value other than "NODELAYTYPE" makes isWithinDelayWindow return false, so every tick
     * sends status 0.
     */
    private var delayType: String? = "NODELAYTYPE"

    companion object {
        /**
         * ChatInfo travels as a Serializable extra under "chatInfo"; initData reads it back with
         * the same key.
         */
        fun start(context: Context, chatInfo: ChatInfo) {
            val intent = Intent(context, CounselingChatActivity::class.java)
            intent.putExtra("chatInfo", chatInfo)
            context.startActivity(intent)
        }
    }

    private val imEventListener = object : IMEventListener() {
        override fun onNewMessage(message: V2TIMMessage?) {
            // Only custom elements carry the JSON consultation events; text and other message
            // types are left to the chat UI.
            if (message == null || message.elemType != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return
            }
            val customElem = message.customElem
            var customMessage: CustomMessage?
            try {
                // Malformed JSON is logged and treated as no message, so one bad payload cannot
                // throw out of the IM callback.
                customMessage = Gson().fromJson(String(customElem.data), CustomMessage::class.java)
            } catch (e: Exception) {
                LogUtil.logError(tag, "invalid json: ${String(customElem.data)} ${e.message}")
                customMessage = null
            }

            if (customMessage == null) return

            // Events for another session are ignored, but only when this chat knows its own
            // sessionId; with a null sessionId every event is accepted.
            if (chatInfo != null && chatInfo!!.sessionId != null && chatInfo!!.sessionId != customMessage.sessionId) {
                return
            }

            // Only version 4 events are handled; base_infor, consult_summary and
            // evaluation_results are matched but cause no action.
            if (customMessage.version == 4) {
                if (customMessage.businessID == "base_infor"
                    || customMessage.businessID == "consult_summary"
                    || customMessage.businessID == "conversation_end"
                    || customMessage.businessID == "evaluation_results"
                ) {
                    // Ending hides the end button and stops the timer before setting status 4, so
                    // a later tick cannot overwrite it, then offers the follow-up dialog.
                    if (customMessage.businessID == "conversation_end") {
                        val chatLayout = getCachedView(R.id.chat_layout) as ChatLayout?
                        chatLayout?.titleBar?.rightGroup?.visibility = View.GONE
                        cancelCountdown()
                        messageHelper?.updateStatus(getCachedView(R.id.chat_layout) as ChatLayout?, 4, "", 0L, 0L)
                        showEvaluationDialog(customMessage)
                    }
                } else if (customMessage.businessID == "time_delay") {
                    // Delay notices are shown only on the from == 2 side, while apply_visit
                    // notices below are shown only on the other side.
                    if (chatInfo!!.from == 2) {
                        messageHelper?.updateStatus(getCachedView(R.id.chat_layout) as ChatLayout?, 2, customMessage.showContent, 0L, 0L)
                    }
                } else if (customMessage.businessID == "time_delay_tips") {
                    if (this@CounselingChatActivity?.isFinishing == true) return
                    restartCountdown(customMessage)
                } else if (customMessage.businessID == "apply_visit") {
                    if (chatInfo!!.from != 2) {
                        messageHelper?.updateStatus(getCachedView(R.id.chat_layout) as ChatLayout?, 3, customMessage.showContent, 0L, 0L)
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int? = R.layout.activity_couseling_chat_tuxin

    override fun initViewModel() {
        viewModel = getViewModel(CounselingChatVM::class.java)
    }

    override fun initData(bundle: Bundle?) {
        // Falls back to an empty ChatInfo when the extra is missing.
        chatInfo = intent?.getSerializableExtra("chatInfo") as ChatInfo? ?: ChatInfo()

        if (chatInfo == null) return

        // The layout is initialised before the helper binds to it, and the IM listener is
        // registered last, so no event can reach an unbound layout.
        initChatLayout()

        messageHelper = ConsultStatusHelper(this, chatInfo!!, viewModel)
        messageHelper!!.bind(getCachedView(R.id.chat_layout) as ChatLayout?)

        if (chatInfo!!.sessionId != null) {
            // The matchInfo result drives the countdown; with no sessionId no match info is loaded
            // and no countdown starts.
            viewModel?.loadMatchInfo(chatInfo!!.sessionId!!)
        }

        TUIKit.addIMEventListener(imEventListener)
    }

    override fun observeData() {
        viewModel?.chatEnded?.observe(this) {
            consultEnded = false
        }
        // An END status locks the chat at status 4; any other status stores delayType before
        // starting the countdown, because isWithinDelayWindow reads it on every tick.
        viewModel?.matchInfo?.observe(this) { bean ->
            if (bean.advisoryStatus == "END") {
                (getCachedView(R.id.chat_layout) as ChatLayout?)?.titleBar?.rightTitle?.visibility = View.GONE
                (getCachedView(R.id.chat_layout) as ChatLayout?)?.inputLayout?.visibility = View.GONE
                messageHelper?.updateStatus(getCachedView(R.id.chat_layout) as ChatLayout?, 4, "", 0L, 0L)
            } else {
                delayType = bean.delayType
                startCountdown(bean.remaTime)
            }

            // Checked whatever advisoryStatus is, so a DELAY_RES or NO_RESPONSE result sets status
            // 2 or 3 after the branch above.
            if ("DELAY_RES" == bean.delayType && chatInfo != null && chatInfo!!.from == 2) {
                messageHelper?.updateStatus(getCachedView(R.id.chat_layout) as ChatLayout?, 2, "", 0L, 0L)
            }

            if ("NO_RESPONSE" == bean.returnvisit && (chatInfo == null || chatInfo!!.from != 2)) {
                messageHelper?.updateStatus(getCachedView(R.id.chat_layout) as ChatLayout?, 3, bean.showContent, 0L, 0L)
            }
        }
        viewModel?.delayType?.observe(this) { s -> delayType = s }
        viewModel?.agreeResult?.observe(this, MessageToastObserver)
        // A failed request after the user confirmed ending restores the right title group that
        // onConfirm hid, so ending can be tried again.
        viewModel?.errorLiveData?.observe(this) { ex ->
            ToastUtil.show(ex.errorMessage, false)
            if (consultEnded) {
                consultEnded = false
                (getCachedView(R.id.chat_layout) as ChatLayout?)?.titleBar?.rightGroup?.visibility = View.VISIBLE
            }
        }
    }

    fun setRootBackground(resId: Int) {
        (getCachedView(R.id.chat_root_layout) as RelativeLayout).setBackgroundResource(resId)
    }

    /**
     * 初始化聊天布局及标题栏
     */
    fun initChatLayout() {
        (getCachedView(R.id.chat_layout) as ChatLayout?)?.initDefault()
        (getCachedView(R.id.chat_layout) as ChatLayout?)?.setChatInfo(chatInfo)

        // Only type 2 chats get the customised title bar, end button and back handling; other
        // types keep the title bar from initDefault.
        if (chatInfo != null && chatInfo!!.type == 2) {
            val titleBar = (getCachedView(R.id.chat_layout) as ChatLayout?)?.titleBar
            if (titleBar == null) return
            titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_F0F0F0))
            titleBar.setTitle(title, ITitleBarLayout.POSITION.MIDDLE)
            val rightTitle = titleBar.rightTitle
            if (rightTitle != null) {
                rightTitle.text = "结束"
                rightTitle.textSize = 15f
                rightTitle.setTextColor(ContextCompat.getColor(this, R.color.color_2A8BFF))
            }
            titleBar.leftIcon?.setImageResource(R.drawable.chat_back)
            titleBar.rightIcon?.visibility = View.GONE

            titleBar.setOnRightClickListener {
                if (ClickUtil.isFastClick(0)) {
                    val builder = PsyConsultAlertDialogFragment.createBuilder()
                    builder.setTitle("是否结束咨询？")
                    // The dialog wording depends on whether this side is from == 2; the confirm
                    // action is the same for both.
                    if (chatInfo != null && chatInfo!!.from == 2) {
                        builder.setDetail("确认结束后将无法继续本次咨询，请确保本次服务已解决用户的问题，您是否确认结束？")
                    } else {
                        builder.setDetail("确认结束后将无法继续本次咨询，请确保本次咨询已解决您的问题，您是否确认结束？")
                    }
                    builder.setButtonText("确认结束")
                    builder.setListener(object : PsyConsultAlertDialogFragment.ConfirmListener {
                        override fun onConfirm() {
                            // Hides the end button at once and raises consultEnded before the
                            // request, so the error observer knows to restore it.
                            val chatLayout = getCachedView(R.id.chat_layout) as ChatLayout?
                            chatLayout?.titleBar?.rightGroup?.visibility = View.GONE
                            if (chatInfo != null) {
                                consultEnded = true
                                viewModel?.loadEndedInfo(chatInfo!!)
                            }
                        }
                    })
                    builder.build().showDialog(this)
                }
            }

            titleBar.setOnLeftClickListener {
                // Back from the title bar tries FragmentUtil.interceptBack first, then
                // hiddenMoreView on the input layout, and finishes only when neither consumes it;
                // onBackPressed checks only the latter.
                if (FragmentUtil.interceptBack(this, getCachedView(R.id.chat_layout) as ChatLayout?)) {
                    return@setOnLeftClickListener
                }
                val chatLayout = getCachedView(R.id.chat_layout) as ChatLayout?
                if (chatLayout != null && chatLayout.inputLayout.hiddenMoreView()) return@setOnLeftClickListener
                this.finish()
            }
        }
    }

    fun isFromRemote(): Boolean {
        return chatInfo != null && chatInfo!!.from == 2
    }

    private var countDownTimer: CountDownTimer? = null
    private fun startCountdown(millisInFuture: Long) {
        LogUtil.logDebug("TIM_CHAT", "TIME---startTime" + millisInFuture)
        // cancelCountdown raises timerCancelled, so the flag must be cleared after it or every
        // callback of the new timer would return early.
        cancelCountdown()
        timerCancelled = false
        countDownTimer = object : CountDownTimer(millisInFuture, 1000L) {
            override fun onTick(timeInterval: Long) {
                remainingTime = timeInterval
                if (this@CounselingChatActivity?.isFinishing == true) return
                if (timerCancelled) return
                // Whole minutes and leftover seconds: 150000 ms gives 2 and 30, 200000 ms gives 3
                // and 20.
                val time = timeInterval / 1000 / 60
                val seconds = timeInterval / 1000 % 60

                // Example: 2 min 30 s with delayType NODELAYTYPE on the non-2 side is inside the
                // window and sends status 1; 3 min 20 s sends status 0.
                if (isWithinDelayWindow(time, seconds)) {
                    messageHelper?.updateStatus(getCachedView(R.id.chat_layout) as ChatLayout?, 1, "", time, seconds)
                } else {
                    messageHelper?.updateStatus(getCachedView(R.id.chat_layout) as ChatLayout?, 0, "", time, seconds)
                }
            }

            override fun onFinish() {
                if (this@CounselingChatActivity?.isFinishing == true) return
                if (timerCancelled) return
                // Natural expiry hides input, sets status 4 and requests the end of the session,
                // the same request the end button makes.
                val chatLayout = getCachedView(R.id.chat_layout) as ChatLayout? ?: return
                chatLayout.inputLayout.visibility = View.GONE
                messageHelper?.updateStatus(getCachedView(R.id.chat_layout) as ChatLayout?, 4, "", 0L, 0L)
                if (chatInfo != null) viewModel?.loadEndedInfo(chatInfo!!)
            }
        }
        countDownTimer?.start()
    }

    /**
     * 剩余时间是否在延时可用窗口内
     */
    private fun isWithinDelayWindow(time: Long, seconds: Long): Boolean {
        // True only when delayType is exactly "NODELAYTYPE", this side is not from == 2 and fewer
        // than 3 whole minutes remain; seconds is not used.
        return !(delayType != "NODELAYTYPE" || (chatInfo != null && chatInfo!!.from == 2) || time >= 3)
    }

    /**
     * 收到延时提示消息时按消息中的时长重新开始倒计时
     */
    fun restartCountdown(msg: CustomMessage) {
        cancelCountdown()
        // msg.min is passed unchanged as the countdown length, which startCountdown treats as
        // milliseconds.
        startCountdown(msg.min.toLong())
    }

    fun cancelCountdown() {
        // Can be called with no timer running; the flag is raised first so that any callback still
        // arriving returns early.
        timerCancelled = true
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * 咨询结束后展示底部弹窗（from 为 2 时进入结论页，否则进入评价页）
     */
    private fun showEvaluationDialog(message: CustomMessage) {
        (getCachedView(R.id.chat_layout) as ChatLayout?)?.inputLayout?.visibility = View.GONE
        // from == 2 gets dialog type 2 leading to ConclusionFragment; everyone else gets type 1
        // leading to AppraiseFragment, both built from the message's sessionId and min.
        if (chatInfo != null && chatInfo!!.from == 2) {
            val consultBuilder = BottomConsultDialogFragment.newBuilder(2)
            consultBuilder.setListener(object : BottomConsultDialogFragment.ConsultListener {
                override fun onConfirm() {
                    FragmentUtil.addFragment(R.id.container, supportFragmentManager, ConclusionFragment.newInstance(message.min.toString(), message.sessionId), true)
                }
            })
            consultBuilder.build().show(this)
        } else {
            val mBuilder = BottomConsultDialogFragment.newBuilder(1)
            mBuilder.setListener(object : BottomConsultDialogFragment.ConsultListener {
                override fun onConfirm() {
                    FragmentUtil.addFragment(R.id.container, supportFragmentManager, AppraiseFragment.newInstance(0, message.sessionId, message.min.toString()), true)
                }
            })
            mBuilder.build().show(this)
        }
    }

    override fun finish() {
        // Stopping the timer here keeps onFinish from issuing an end request while the activity is
        // closing.
        cancelCountdown()
        super.finish()
    }

    override fun onBackPressed() {
        val chatLayout = getCachedView(R.id.chat_layout) as ChatLayout?
        if (chatLayout != null && chatLayout.inputLayout.hiddenMoreView()) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Unregisters the listener added in initData so IM events stop reaching this activity once
        // it is destroyed.
        TUIKit.removeIMEventListener(imEventListener)
        cancelCountdown()
        (getCachedView(R.id.chat_layout) as ChatLayout?)?.exitChat()
        super.onDestroy()
    }
}
