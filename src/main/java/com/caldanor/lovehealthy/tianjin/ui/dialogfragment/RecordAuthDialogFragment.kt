/*
 * Shows a centered consent dialog that reports isCancelable false, whose HTML body is read from
 * preferences under "double_html", and sends the user to one of two activities depending on the
 * answer. The Builder carries no settings, so build() and the no-argument constructor give the
 * same fragment. Disagreeing opens FacePhoneLoginActivity with loginType 4 in its extras, agreeing
 * opens HealthRecordCheckActivity, and both then dismiss. show() adds the fragment only when the
 * context is a BaseActivity.
 */
package com.caldanor.lovehealthy.tianjin.ui.dialogfragment

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.caldanor.core.dialog.dialogfragment.BaseDialogFragment
import com.caldanor.core.util.PrefsUtil
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.base.BaseActivity
import com.caldanor.lovehealthy.tianjin.ui.activity.FacePhoneLoginActivity
import com.caldanor.lovehealthy.tianjin.ui.activity.HealthRecordCheckActivity

class RecordAuthDialogFragment(builder: Builder) : BaseDialogFragment() {
    /**
     * Builder holds no state, so the primary constructor never reads its builder parameter.
     */
    constructor() : this(Builder())

    companion object {
        fun createBuilder(): Builder {
            return Builder()
        }
    }

    class Builder {
        fun build(): RecordAuthDialogFragment {
            return RecordAuthDialogFragment(this)
        }

    }

    override fun getDialogWidth(): Int {
        return 0
    }

    override fun getDialogHeight(): Int {
        return 600
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getLayoutId(): Int {
        return 2131493080
    }

    override fun isCancelable(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The empty default yields empty body text when nothing is stored; the as String cast
        // throws if getDefault returns a non-String.
        val content = PrefsUtil.getDefault("double_html", "") as String
        // The flagged fromHtml overload is used from API 24 (N) upward, the older one below; both
        // results are cast to Spannable.
        val spannable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY) as Spannable
        } else {
            Html.fromHtml(content) as Spannable
        }

        requireView().findViewById<TextView>(R.id.auth_dialog_content).text = spannable
        // ScrollingMovementMethod lets a long consent text scroll inside its TextView.
        requireView().findViewById<TextView>(R.id.auth_dialog_content).movementMethod = ScrollingMovementMethod.getInstance()

        requireView().findViewById<TextView>(R.id.tv_disagree)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                var bundle = Bundle()
                // The login screen receives loginType 4 through the intent extras.
                bundle.putInt("loginType", 4)

                var intent = Intent(mContext,FacePhoneLoginActivity::class.java)
                intent.putExtras(bundle)
                mContext.startActivity(intent)
                dismissAllowingStateLoss()
            }

        })

        requireView().findViewById<TextView>(R.id.tv_agree)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

               // Agreeing opens the record check screen with no extras before the dialog
               // dismisses.
               mContext.startActivity(Intent(mContext, HealthRecordCheckActivity::class.java))
                dismissAllowingStateLoss()

            }

        })


    }


    @Synchronized
    override fun show(context: Context) {
        if (context is BaseActivity) {
            context.supportFragmentManager.beginTransaction()
                .add(this, "RecordAuthDialogFragment")
                .commitNowAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
