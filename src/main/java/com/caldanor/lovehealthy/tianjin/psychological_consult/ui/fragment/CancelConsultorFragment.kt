/*
 * Bottom dialog for cancelling a consultation. The user taps one of three reason rows, which
 * enables the cancel button and records the reason, then taps the button to send that reason to
 * PsyConsultVM.cancelConsult. The dialog closes itself only when cancelResult becomes 0, and at
 * that point the match held in matchBean is cleared. initData first puts -1 into cancelResult, and
 * showDialog attaches the dialog to the hosting activity's fragment manager.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.caldanor.common.base.BaseVmActivity
import com.caldanor.common.base.BaseVmDialogFragment
import com.caldanor.common.base.DataBindingConfig
import com.caldanor.common.common.setOnClickListeners
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.base.BaseActivity
import com.caldanor.lovehealthy.tianjin.psychological_consult.vm.PsyConsultVM
import com.caldanor.lovehealthy.tianjin.psychological_consult.vm.PsyTestVM

class CancelConsultorFragment : BaseVmDialogFragment() {
    private lateinit var psyConsultVM: PsyConsultVM
    /**
     * Set by whichever reason row was tapped last, since each row overwrites it.
     */
    private var cancelReason: String = ""
    override fun initData(bundle: Bundle?) {

        // Replaces any earlier 0 with -1, so that an old success does not stand as the current
        // result.
        psyConsultVM.cancelResult.postValue(-1)

    }

    override fun initViewModel() {
        psyConsultVM = getViewModel(PsyConsultVM::class.java)
        val psyTestVM = getViewModel(PsyTestVM::class.java)

    }

    override fun observeData() {

        // Values other than 0, including the -1 set in initData, are ignored. A 0 clears matchBean
        // and dismisses with state loss allowed, so the dismiss also works after the host's state
        // has been saved.
        psyConsultVM.cancelResult.observe(this, {
            if (it == 0) {
                psyConsultVM.matchBean.postValue(null)
                dismissAllowingStateLoss()
            }
        })
    }

    override fun initView() {
        // One handler serves the cancel button and all three rows, switching on the tapped view's
        // id.
        setOnClickListeners(requireView().findViewById(R.id.tv_cancel), requireView().findViewById(R.id.ll_cancel1), requireView().findViewById(R.id.ll_cancel2), requireView().findViewById(R.id.ll_cancel3), action = {
            when (it.id) {
                // Each row branch does the same three things: it enables tv_cancel and sets its
                // text color, gives the tapped row's icon one image and the other two icons
                // another, and stores that row's reason text.
                R.id.ll_cancel1 -> {
                    requireView().findViewById<TextView>(R.id.tv_cancel)?.let {
                        it.isEnabled = true
                    }
                    requireView().findViewById<TextView>(R.id.tv_cancel)?.let {
                        it.setTextColor(ContextCompat.getColor(mContext, com.tencent.qcloud.tim.uikit.R.color.white))
                    }
                    requireView().findViewById<ImageView>(R.id.iv_cancel1)?.setImageResource(2131230932)
                    requireView().findViewById<ImageView>(R.id.iv_cancel2)?.setImageResource(2131230935)
                    requireView().findViewById<ImageView>(R.id.iv_cancel3)?.setImageResource(2131230935)
                    cancelReason = "担心泄漏个人信息"
                }
                R.id.ll_cancel2 -> {
                    requireView().findViewById<TextView>(R.id.tv_cancel)?.let {
                        it.isEnabled = true
                    }
                    requireView().findViewById<TextView>(R.id.tv_cancel)?.let {
                        it.setTextColor(ContextCompat.getColor(mContext, com.tencent.qcloud.tim.uikit.R.color.white))
                    }
                    requireView().findViewById<ImageView>(R.id.iv_cancel2)?.setImageResource(2131230932)
                    requireView().findViewById<ImageView>(R.id.iv_cancel1)?.setImageResource(2131230935)
                    requireView().findViewById<ImageView>(R.id.iv_cancel3)?.setImageResource(2131230935)
                    cancelReason = "等待时间太长"
                }
                R.id.ll_cancel3 -> {
                    requireView().findViewById<TextView>(R.id.tv_cancel)?.let {
                        it.isEnabled = true
                    }
                    requireView().findViewById<TextView>(R.id.tv_cancel)?.let {
                        it.setTextColor(ContextCompat.getColor(mContext, com.tencent.qcloud.tim.uikit.R.color.white))
                    }
                    requireView().findViewById<ImageView>(R.id.iv_cancel3)?.setImageResource(2131230932)
                    requireView().findViewById<ImageView>(R.id.iv_cancel2)?.setImageResource(2131230935)
                    requireView().findViewById<ImageView>(R.id.iv_cancel1)?.setImageResource(2131230935)
                    cancelReason = "其他原因"
                }
                R.id.tv_cancel -> {
                    // Sends whichever reason was chosen last, and the outcome arrives later
                    // through cancelResult.
                    psyConsultVM.cancelConsult(cancelReason)
                }

            }

        })
    }

    /**
     * Only BaseActivity and BaseVmActivity hosts are handled, and for any other context nothing is
     * shown. Both paths use the same tag.
     */
    @Synchronized
    fun showDialog(context: Context) {
        if (context is BaseActivity) {
            show(context!!.supportFragmentManager, "BottomSelectDialogFragment")
        } else {
            if (context is BaseVmActivity) {
                show(context!!.supportFragmentManager, "BottomSelectDialogFragment")
            }
        }

    }

    override fun getLayoutId(): Int {
        return 2131493016
    }

    /**
     * Together these overrides make the window transparent, anchor it at the bottom, give it width
     * 343 and height 0, and report it as not cancelable.
     */
    override fun isWindowTransparent(): Boolean {
        return true
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getDialogWidth(): Int {
        return 343
    }

    override fun getDialogHeight(): Int {
        return 0
    }

    override fun isCancelable(): Boolean {
        return false
    }

    /**
     * No data binding config is supplied, so the views are looked up with findViewById instead.
     */
    override fun getBindingVariables(): DataBindingConfig? {
        return null
    }


}
