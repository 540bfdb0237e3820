/*
 * Shows a non-cancelable dialog with either a privacy consent notice or a list of hospitals,
 * chosen by the type set on the Builder. The Builder collects the listener, type and content, and
 * build passes the Builder to the primary constructor, which copies these values into fields.
 * showIfActivity adds the fragment to a BaseActivity's fragment manager, and onViewCreated then
 * loads the HTML text, renders it into the content view and wires the buttons for that type. In
 * privacy mode, a four-second countdown must finish before the agree button calls the listener; in
 * hospital mode, the acknowledge button calls it at once.
 */
package com.caldanor.lovehealthy.tianjin.ui.dialogfragment

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.text.Spannable
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.caldanor.core.dialog.dialogfragment.BaseDialogFragment
import com.caldanor.core.util.PrefsUtil
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.base.BaseActivity

/**
 * The fields are read once from the Builder at construction. The no-arg constructor uses a fresh
 * Builder, so an instance made that way has type 1, no listener and empty content.
 */
class RecordPrivateDialogFragment(builder: Builder) : BaseDialogFragment() {
    constructor() : this(Builder())

    
    /**
     * Called when the user agrees in privacy mode or acknowledges in hospital mode, just before
     * the dialog is dismissed.
     */
    interface AgreeListener {
        fun onAgree()
    }
    
    private var listener: AgreeListener? = builder.listener
    private var contentType: Int = builder.type
    private var content: String = builder.content
    private var countDownTimer: CountDownTimer? = null
    /**
     * countdownRunning stops a second timer from starting while one is active. countdownFinished
     * gates the agree button; it is set only in onFinish and never reset.
     */
    private var countdownRunning = false
    private var countdownFinished = false
    
    // 隐私告知同意书内容
    private val privateHtml = "<p>" +
            "由于您的手机号码非本人实名，暂时无法查看个人健康档案。若需查看，建议通过如下途径：<br>" +
            "1.本人持身份证到建档社区卫生服务中心获取您的档案号，通过档案号码验证登录查看。<br>" +
            "2.委托人携带本人身份证及受托人身份证到受托人建档社区卫生服务中心获取受托人档案号，通过档案号码验证登录。" +
            "温馨提示：" +
            " 健康档案号码是您查询个人健康档案的重要凭证，请勿向他人泄露。<br>" +
            "</p >"
    
    

    // 已开放诊疗数据查询的医院列表
    private val hospitalHtml =
        "<div style='text-align: center;'>天津市第二儿童医院</div>" +
        "<div style='text-align: center;'>天津医科大学总医院</div>" +
        "<div style='text-align: center;'>天津医科大学第二医院</div>" +
        "<div style='text-align: center;'>天津医科大学代谢病医院</div>" +
        "<div style='text-align: center;'>天津医科大学口腔医院</div>" +
        "<div style='text-align: center;'>天津医科大学眼科医院</div>" +
        "<div style='text-align: center;'>天津医科大学总医院空港医院</div>" +
        "<div style='text-align: center;'>中国医学科学院血液病医院</div>" +
        "<div style='text-align: center;'>泰达国际心血管病医院</div>" +
        "<div style='text-align: center;'>天津中医药大学第一附属医院</div>" +
        "<div style='text-align: center;'>天津市中医药研究院附属医院</div>" +
        "<div style='text-align: center;'>天津中医药大学第二附属医院</div>" +
        "<div style='text-align: center;'>天津市北辰区中医医院</div>" +
        "<div style='text-align: center;'>天津市武清区人民医院</div>" +
        "<div style='text-align: center;'>天津市武清区中医医院</div>" +
        "<div style='text-align: center;'>南开大学附属医院（天津市第四医院）</div>" +
        "<div style='text-align: center;'>天津市中西医结合医院</div>" +
        "<div style='text-align: center;'>天津市人民医院</div>" +
        "<div style='text-align: center;'>天津市职业病防治院</div>" +
        "<div style='text-align: center;'>天津市第二人民医院</div>" +
        "<div style='text-align: center;'>天津市口腔医院</div>" +
        "<div style='text-align: center;'>天津市眼科医院</div>" +
        "<div style='text-align: center;'>天津市天津医院</div>" +
        "<div style='text-align: center;'>天津市安定医院</div>" +
        "<div style='text-align: center;'>天津市民政局安宁医院</div>" +
        "<div style='text-align: center;'>天津市第三中心医院</div>" +
        "<div style='text-align: center;'>天津市第四中心医院</div>" +
        "<div style='text-align: center;'>天津市第三中心医院分院</div>" +
        "<div style='text-align: center;'>天津市中心妇产医院</div>" +
        "<div style='text-align: center;'>天津市海河医院</div>" +
        "<div style='text-align: center;'>天津市环湖医院</div>" +
        "<div style='text-align: center;'>天津市泰达医院</div>" +
        "<div style='text-align: center;'>天津市西青医院</div>" +
        "<div style='text-align: center;'>天津市静海区人民医院</div>" +
        "<div style='text-align: center;'>天津市第五中心医院</div>" +
        "<div style='text-align: center;'>天津市宝坻区人民医院</div>" +
        "<div style='text-align: center;'>天津市宁河区医院</div>" +
        "<div style='text-align: center;'>天津市蓟州区人民医院</div>" +
        "<div style='text-align: center;'>天津市北辰医院</div>"


    
    companion object {
        fun newBuilder(): Builder {
            return Builder()
        }
    }
    
    class Builder {
        var listener: AgreeListener? = null
            private set
        /**
         * Only the value 1 selects the privacy text; every other value selects the hospital list.
         */
        var type = 1 // 1: 隐私协议, 其他: 医院列表
            private set
        var content = ""
            private set
        
        /**
         * Each setter returns the Builder through apply, so calls can be chained before build.
         */
        fun setListener(onClickListener: AgreeListener) = apply { this.listener = onClickListener }
        fun setType(type: Int) = apply { this.type = type }
        fun setContent(content: String) = apply { this.content = content }
        
        fun build(): RecordPrivateDialogFragment {
            return RecordPrivateDialogFragment(this)
        }
    }

    /**
     * Locks on this instance while adding. commitNowAllowingStateLoss runs the transaction
     * immediately, even after state is saved. If the context is not a BaseActivity, nothing is
     * shown.
     */
    @Synchronized
    fun showIfActivity(context: Context) {
        if (context is BaseActivity) {
            context.supportFragmentManager
                .beginTransaction()
                .add(this, "RecordPrivateDialogFragment")
                .commitNowAllowingStateLoss()
        }
    }
    
    /**
     * Repeated calls while a countdown is active return here, so only one timer drives the button
     * label.
     */
    fun startCountdown() {
        if (countdownRunning) return
        countdownRunning = true
        
        // The timer runs for 4000 ms and ticks about every second. The label uses integer
        // division, so 2995 ms remaining shows as "2s". The agree button stays grey until onFinish
        // runs.
        countDownTimer = object : CountDownTimer(4000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                view?.findViewById<TextView>(R.id.tv_agree)?.apply {
                    setTextColor(Color.parseColor("#CCCCCC"))
                }
                requireView().findViewById<TextView>(R.id.tv_agree).text = "${millisUntilFinished / 1000}s 已阅读并同意"
            }
            
            // Turns the button blue and sets countdownFinished, which unlocks the agree click
            // handler.
            override fun onFinish() {
                view?.findViewById<TextView>(R.id.tv_agree)?.apply {
                    setTextColor(Color.parseColor("#2198FF"))
                }
                requireView().findViewById<TextView>(R.id.tv_agree).text = "已阅读并同意"
                countdownRunning = false
                countdownFinished = true
            }
        }
        countDownTimer?.start()
    }
    
    /**
     * Cancelling the timer here stops any further onTick or onFinish callbacks after the fragment
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        countDownTimer = null
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 按键读取内容，缺省时用本地默认
        val finalContent = if (contentType == 1) {
            // The preference key is chosen by type, and the local HTML is passed as the default.
            // The result is cast to String, so a non-String stored value would throw.
            PrefsUtil.getDefault("private_html", privateHtml) as String
        } else {
            PrefsUtil.getDefault("hospital_html", hospitalHtml) as String
        }
        content = finalContent
        // On API 24 and later, the flagged overload is used; older versions fall back to the
        // one-argument form. Both results are cast to Spannable for the TextView.
        val spanned: Spannable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(finalContent, Html.FROM_HTML_MODE_LEGACY) as Spannable;
        } else {
            Html.fromHtml(finalContent) as Spannable
        }

        requireView().findViewById<TextView>(R.id.dialog_content01).apply {
            text = spanned
        }
        // ScrollingMovementMethod lets long HTML text scroll inside the fixed-height TextView.
        requireView().findViewById<TextView>(R.id.dialog_content01).movementMethod = ScrollingMovementMethod.getInstance()
        
        // Adjust UI based on type
        if (contentType == 1) { // Private agreement
            requireView().findViewById<TextView>(R.id.dialog_title).text = "隐私告知同意书"
            requireView().findViewById<LinearLayout>(R.id.type_private).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_know).visibility = View.GONE


            // Disagree only closes the dialog; the listener is not called.
            requireView().findViewById<TextView>(R.id.tv_disagree)?.setOnClickListener {
                dismissAllowingStateLoss()
            }
            requireView().findViewById<TextView>(R.id.tv_agree)?.setOnClickListener {
                // Taps made before the countdown ends are ignored silently.
                if (!countdownFinished) {
                    return@setOnClickListener
                }
                listener?.onAgree()
                dismissAllowingStateLoss()
            }
            
            // The countdown starts when the view is created. The countdownRunning guard prevents
            // it from running twice at once.
            startCountdown()
            
        } else { // Hospital list
            requireView().findViewById<TextView>(R.id.dialog_title).text = "目前已开放诊疗数据查询的医院"
            requireView().findViewById<LinearLayout>(R.id.type_private).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_know).visibility = View.VISIBLE
            
            // In hospital mode, there is no countdown, so the first tap calls the listener and
            // dismisses.
            requireView().findViewById<TextView>(R.id.tv_know).setOnClickListener {
                listener?.onAgree()
                dismissAllowingStateLoss()
            }
        }
    }
    
    /**
     * Reports the dialog as not cancelable, so it is closed through the buttons'
     * dismissAllowingStateLoss calls.
     */
    override fun isCancelable(): Boolean = false

    override fun getGravity(): Int = Gravity.CENTER

    override fun getDialogHeight(): Int = 600

    override fun getLayoutId(): Int = R.layout.layout_dialog_record_private

    override fun getDialogWidth(): Int = 0
}
