/*
 * Shows a centered notice dialog that reports isCancelable false, renders HTML content handed in
 * through a Builder and reports the user's choice to an AuthListener. Builder collects content and
 * listener, build() passes it to the primary constructor, and init copies its values into the
 * fragment's fields before any view exists. onViewCreated then parses the content, fixes the
 * title, chooses which button group is visible from type, and wires each button to notify the
 * listener and dismiss. show() adds the fragment only when given a BaseActivity, committing the
 * transaction immediately.
 */
package com.caldanor.lovehealthy.tianjin.ui.dialogfragment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.caldanor.core.dialog.dialogfragment.BaseDialogFragment
import com.caldanor.core.util.StringUtil
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.base.BaseActivity

class AuthTipsDialogFragment(builder: Builder) : BaseDialogFragment() {
    /**
     * The no-argument constructor passes a fresh Builder, so an instance made this way has empty
     * content, no listener and type 1.
     */
    constructor() : this(Builder())

    private var content: String = ""
    private var listener: AuthListener? = null
    /**
     * Chooses the button group in onViewCreated: 1 shows only tv_know, any other value shows the
     * type_private row holding tv_agree and tv_disagree.
     */
    private var type = 1


    companion object {
        fun createBuilder(): Builder {
            return Builder()
        }
    }

    class Builder {
        private var content: String = ""
        private var listener: AuthListener? = null
        /**
         * No setter writes this field, so getType() returns 1 for every Builder.
         */
        private var type = 1

        fun setContent(content: String): Builder {
            this.content = content
            return this
        }

        fun setListener(onClickListener: AuthListener): Builder {
            this.listener = onClickListener
            return this
        }

        fun build(): AuthTipsDialogFragment {
            return AuthTipsDialogFragment(this)
        }

        fun getType(): Int {
            return type
        }

        fun getContent(): String {
            return content
        }

        fun getListener(): AuthListener? {
            return listener
        }

    }

    /**
     * Init blocks run after the property initializers above, so these assignments replace the
     * defaults with the builder's values.
     */
    init {
        this.listener = builder.getListener()
        this.content = builder.getContent()
        this.type = builder.getType()
    }

    override fun getDialogWidth(): Int {
        return 0
    }

    override fun getDialogHeight(): Int {
        return 0
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getLayoutId(): Int {
        return 2131493081
    }

    override fun isCancelable(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A content value that StringUtil.isEmpty reports as empty is replaced with an empty
        // string before parsing.
        if(StringUtil.isEmpty(content)){
            content = ""
        }
        // Html.fromHtml(String) is deprecated from API 24 (N), so newer devices use the flagged
        // overload; both results are cast to Spannable for the TextView.
        val spannable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY) as Spannable
        } else {
            Html.fromHtml(content) as Spannable
        }
        requireView().findViewById<TextView>(R.id.dialog_content01).setText(spannable)

        // ScrollingMovementMethod lets a long body scroll inside the TextView.
        requireView().findViewById<TextView>(R.id.dialog_content01).movementMethod = ScrollingMovementMethod.getInstance()

        requireView().findViewById<TextView>(R.id.dialog_title).setText("温馨提示")

        if (type==1){
            requireView().findViewById<LinearLayout>(R.id.type_private).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_know).visibility = View.VISIBLE
        }else{
            requireView().findViewById<LinearLayout>(R.id.type_private).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_know).visibility = View.GONE
        }

        // The safe call skips wiring when the layout has no tv_agree; on a click the listener is
        // notified before the dialog dismisses, and with no listener the click only dismisses.
        requireView().findViewById<TextView>(R.id.tv_agree)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                listener?.onConfirm()
                dismissAllowingStateLoss()
            }

        })

        requireView().findViewById<TextView>(R.id.tv_disagree)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                listener?.onCancel()
                dismissAllowingStateLoss()
            }

        })



        // tv_know confirms exactly as tv_agree does, so both single-button and two-button layouts
        // end in onConfirm.
        requireView().findViewById<TextView>(R.id.tv_know).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                listener?.onConfirm()
                dismissAllowingStateLoss()
            }

        })

    }


    interface AuthListener {
        fun onConfirm()
        fun onCancel()
    }

    @Synchronized
    override fun show(context: Context) {
        if (context is BaseActivity) {
            context.supportFragmentManager.beginTransaction().add(this, "AuthTipsDialogFragment")
                .commitNowAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
