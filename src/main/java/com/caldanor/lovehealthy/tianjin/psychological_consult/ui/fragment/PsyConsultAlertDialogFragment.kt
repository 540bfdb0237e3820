/*
 * Shows a centred dialog with a title, detail text and one button, all filled from a Builder.
 * Values set on the Builder are copied into the fragment when build() constructs it and are bound
 * to the layout's TextViews in initData. The button calls the optional ConfirmListener and then
 * dismisses the dialog, while the close icon only dismisses it. showDialog shows it through the
 * host activity's support FragmentManager.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.caldanor.common.base.BaseVmActivity
import com.caldanor.common.base.BaseVmDialogFragment
import com.caldanor.common.base.DataBindingConfig
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.base.BaseActivity

/**
 * @des:提示弹窗
 */
class PsyConsultAlertDialogFragment constructor(builder: Builder): BaseVmDialogFragment() {
    /**
     * The no-argument constructor, also used when the system re-creates the fragment, gives an
     * empty Builder, so all four values are null.
     */
    constructor() : this(Builder())

    class Builder {
        private var title: String? = null
        private var detail: String? = null
        private var buttonText: String? = null
        private var listener: ConfirmListener? = null
        // Only setListener returns the Builder, so the text setters cannot be chained.
        fun setTitle(title: String?) { this.title = title }
        fun setDetail(detail: String?) { this.detail = detail }
        fun setButtonText(buttonText: String?) { this.buttonText = buttonText }
        fun setListener(listener: ConfirmListener?) = apply { this.listener = listener }
        fun build() = PsyConsultAlertDialogFragment(this)
        fun getTitle() = title
        fun getDetail() = detail
        fun getButtonText() = buttonText
        fun getListener() = listener
    }

    private val detail: String?
    private val title: String?
    private val buttonText: String?
    private val listener: ConfirmListener?
    init {
        // Values are copied once here, so changing the Builder after build() has no effect on this
        // dialog.
        detail = builder.getDetail()
        title = builder.getTitle()
        buttonText = builder.getButtonText()
        listener = builder.getListener()
    }
    interface  ConfirmListener{
        fun onConfirm()
    }

    companion object{
        fun createBuilder() = PsyConsultAlertDialogFragment.Builder()
    }

    override fun getLayoutId(): Int = R.layout.dialog_alert
    override fun initData(savedInstanceState: Bundle?) {
        // A null value leaves that TextView empty.
        requireView().findViewById<TextView>(R.id.tv_title).setText(title)
        requireView().findViewById<TextView>(R.id.tv_detail).setText(detail)
        requireView().findViewById<TextView>(R.id.tv_button).setText(buttonText)
        //确定按钮监听
        requireView().findViewById<TextView>(R.id.tv_button).setOnClickListener {
            //调用确定按钮接口
            listener?.onConfirm()
            // The listener runs before the dismiss; dismissAllowingStateLoss still dismisses after
            // the activity's state has been saved.
            dismissAllowingStateLoss()
        }
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }
    @Synchronized
    fun showDialog(context: Context) {
        // Only these two activity types are handled; for any other context nothing is shown.
        if (context is BaseActivity) {
            show(context.supportFragmentManager, "VersionUpdateDialogFragment")
        } else if (context is BaseVmActivity) {
            show(context.supportFragmentManager, "VersionUpdateDialogFragment")
        }
    }
    override fun getBindingVariables(): DataBindingConfig? =null

    override fun isWindowTransparent(): Boolean=false

    override fun getGravity(): Int=Gravity.CENTER

    override fun getDialogWidth(): Int=0

    override fun getDialogHeight(): Int=0

    override fun isCancelable(): Boolean=false
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
