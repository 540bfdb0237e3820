/*
 * Shows a bottom-anchored, non-cancelable waiting dialog with a loading GIF and a running mm:ss
 * timer while PsyConsultVM matches a counselor for the current test result. initData starts a
 * one-second java.util.Timer whose task either posts ticks to TickHandler, which advances the
 * shared elapsed counter and redraws the timer, or asks the view model to cancel after 60 seconds
 * without a match. A non-null matchBean switches the text to "assigned" and, 700 ms later, builds
 * a ChatInfo for the listener; a 0 in cancelResult or the cancel button closes the dialog instead.
 * finished blocks match handling and chat entry after cancelling, and matched stops the 60-second
 * auto-cancel.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.caldanor.common.base.BaseVmActivity
import com.caldanor.common.base.BaseVmDialogFragment
import com.caldanor.common.base.DataBindingConfig
import com.caldanor.common.common.setOnViewsClick
import com.caldanor.core.util.ToastUtil
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.base.BaseActivity
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.MatchCounselingBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.PsyConsultDetailBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.PsyTestResultBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.vm.PsyConsultVM
import com.caldanor.lovehealthy.tianjin.psychological_consult.vm.PsyTestVM
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import pl.droidsonroids.gif.GifDrawable
import java.io.IOException
import java.util.Timer
import java.util.TimerTask

class SearchConsultorFragment : BaseVmDialogFragment(), AdapterView.OnItemClickListener {

    /**
     * Set only by showWithListener; if the dialog is shown another way it stays uninitialised, and
     * ChatEnterRunnable throws when it calls onSelected.
     */
    private lateinit var listener: ConsultorSelectListener
    private lateinit var psyConsultVM: PsyConsultVM
    private lateinit var psyTestVM: PsyTestVM

    override fun getLayoutId(): Int? {
        return R.layout.fragment_search_consultor
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Clears cancelResult so a 0 the view model already holds does not close the dialog; only
        // a new 0 does.
        psyConsultVM.cancelResult.value = -1
        startLoadingGif()
        // elapsed lives in the companion object, so it outlives each instance and must be zeroed
        // for every new dialog.
        elapsed = 0
        // The first tick runs immediately, then every 1000 ms on the Timer's own thread rather
        // than the main thread.
        tickTimer.schedule(tickTask, 0, 1000)
        // Passes null when no test result is held.
        psyConsultVM.matchCounselor((psyTestVM.resultData.value as PsyTestResultBean?)?.id)
    }

    override fun getBindingVariables(): DataBindingConfig? {
        return null
    }

    override fun initViewModel() {
        psyConsultVM = getViewModel(PsyConsultVM::class.java)
        psyTestVM = getViewModel(PsyTestVM::class.java)
    }

    override fun observeData() {
        psyConsultVM.matchBean.observe(this, MatchObserver())
        psyConsultVM.cancelResult.observe(this, object : Observer<Any> {
            override fun onChanged(t: Any?) {
                // A 0 closes the dialog only once. The cancel button sets finished before posting
                // its own 0, so that post is ignored here, and the toast appears only when the
                // 60-second limit was reached.
                if(t == 0 && !finished) {
                    dismissAllowingStateLoss()
                    finished = true
                    if(elapsed >= 60)
                        ToastUtil.show("暂时没有心理咨询师能提供服务，请稍后咨询")
                }
            }
        })
    }

    override fun initListeners() {
        setOnViewsClick(requireView().findViewById<TextView>(R.id.tv_cancel), click = {
            when(it.id) {
                R.id.tv_cancel -> {
                    // Setting finished first makes the match observer, any pending chat entry and
                    // the cancelResult observer all skip.
                    finished = true
                    dismissAllowingStateLoss()
                    CancelConsultorFragment().showDialog(mContext)
                    psyConsultVM.cancelResult.postValue(0)
                }
            }
        })
    }

    override fun isWindowTransparent(): Boolean {
        return true
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getDialogHeight(): Int {
        return 168
    }

    override fun getDialogWidth(): Int {
        return 0
    }

    override fun isCancelable(): Boolean {
        return false
    }

    private var gifDrawable: GifDrawable? = null
    /**
     * Needs the view to exist because of requireView; if decoding fails, gifDrawable stays null
     * and no drawable is set.
     */
    fun startLoadingGif() {
        try {
            gifDrawable = GifDrawable(resources, R.drawable.loading)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        gifDrawable?.let {
            // Plays the animation 10 times rather than looping forever.
            it.setLoopCount(10)
            requireView().findViewById<ImageView>(R.id.iv_login_loading_gif).setImageDrawable(it)
        }
    }

    /**
     * Locks on this fragment. Only a BaseActivity or BaseVmActivity context shows the dialog; any
     * other context neither sets the listener nor shows anything.
     */
    @Synchronized
    fun showWithListener(context: Context, listener: ConsultorSelectListener) {
        if(context is BaseActivity) {
            this.listener = listener
            show(context.supportFragmentManager, "BottomSelectDialogFragment")
        } else if(context is BaseVmActivity) {
            this.listener = listener
            show(context.supportFragmentManager, "BottomSelectDialogFragment")
        }
    }

    private var finished = false
    private var matched = false
    /**
     * Handler() binds to the Looper of the thread that constructs the fragment, and tick messages
     * are handled on that thread.
     */
    private val handler = TickHandler(this)
    private val tickTimer = Timer()
    // Ticks every second; gives up the consult request once 60 seconds pass without a match
    private val tickTask = object : TimerTask() {
        override fun run() {
            try {
                val message = Message()
                message.what = 100
                // Past 60 s without a match no tick is sent, so elapsed stops advancing and this
                // branch runs again each second until the timer is cancelled.
                if(elapsed >= 60 && !matched) {
                    psyConsultVM.cancelConsult()
                } else
                    handler.sendMessage(message)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
    override fun onDestroyView() {
        // Stops the Timer thread so no tick or cancel request runs after the view is gone.
        tickTimer.cancel()
        super.onDestroyView()
    }

    /**
     * A nested rather than inner class, so it reaches elapsed only through the companion object
     * and the fragment only through the reference it holds.
     */
    private class TickHandler(private val fragment: BaseVmDialogFragment) : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg.what) {
                100 -> {
                    // The catch swallows anything thrown, such as requireView failing when a
                    // queued tick arrives after the view is destroyed.
                    try {
                        elapsed++
                        val minute = if(elapsed / 60 > 9) elapsed / 60 else "0${elapsed / 60}"
                        val second = if(elapsed % 60 > 9) elapsed % 60 else "0${elapsed % 60}"
                        fragment.requireView().findViewById<TextView>(R.id.tv_timer)?.let { it.text = "$minute:$second"}
                    } catch (error: Throwable) {
                    }
                }
            }
        }
    }

    companion object {
        var elapsed: Int = 0
    }

    inner class MatchObserver : Observer<MatchCounselingBean?> {
        override fun onChanged(t: MatchCounselingBean?) {
            val bean = psyConsultVM.matchBean.value as MatchCounselingBean?
            if(bean != null && !finished) {
                matched = true
                view?.findViewById<TextView>(R.id.tv_status)?.let {
                    it.text = "已分配，正在接入"
                }
                view?.findViewById<TextView>(R.id.tv_cancel)?.let {
                    it.visibility = View.GONE
                }
                view?.findViewById<TextView>(R.id.tv_status_detail)?.let {
                    it.text = "已为您分配好心理咨询师，正在接入"
                }
                // The 700 ms delay keeps the "assigned" text on screen before the dialog closes.
                Handler().postDelayed(ChatEnterRunnable(bean), 700)
            }
        }

        inner class ChatEnterRunnable(val bean: MatchCounselingBean) : Runnable {
            override fun run() {
                // Checks finished again, since a cancel may have happened in the 700 ms since the
                // post.
                if(!finished) {
                    dismissAllowingStateLoss()
                    // The session id and chat name come from the match result, the consult type
                    // and relation id from editableDetail, ipid from consultDetail, and the test
                    // result id from PsyTestVM. Any of the view-model values may be null.
                    val chatInfo = ChatInfo()
                    chatInfo.type = 2
                    chatInfo.id = bean?.sessionId
                    chatInfo.consultType = (psyConsultVM.editableDetail.value as PsyConsultDetailBean?)?.advisorysType
                    chatInfo.relationId = (psyConsultVM.editableDetail.value as PsyConsultDetailBean?)?.relationId
                    chatInfo.testResultId = (psyTestVM.resultData.value as PsyTestResultBean?)?.id
                    chatInfo.ipid = (psyConsultVM.consultDetail.value as PsyConsultDetailBean?)?.ipid
                    chatInfo.sessionId = bean?.sessionId
                    chatInfo.chatName = bean?.demandName
                    chatInfo.from = 0
                    listener.onSelected(chatInfo)
                }
            }
        }
    }
}
