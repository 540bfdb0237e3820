/*
 * Shows a bottom dialog that reports isCancelable false and offers to dial the number in phone,
 * plus a cancel button. A caller takes an instance from getInstance(), sets phone, then shows it;
 * onViewCreated writes the number into the tv_call label and opens the dialer with it when tapped.
 */
package com.caldanor.lovehealthy.tianjin.ui.dialogfragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.caldanor.core.dialog.dialogfragment.BaseDialogFragment
import com.caldanor.lovehealthy.tianjin.R

class CallDialogFragment : BaseDialogFragment() {
    /**
     * Must be set before the view is created, since onViewCreated copies it into the label once.
     */
    var phone: String? = null


    override fun getLayoutId(): Int {
        return 2131492984
    }

    override fun isCancelable(): Boolean {
        return false
    }

    override fun getDialogWidth(): Int {
        return 0
    }

    override fun getDialogHeight(): Int {
        return 110
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                dismissAllowingStateLoss()
            }
        })

        requireView().findViewById<TextView>(R.id.tv_call).setText("呼叫  $phone")

        requireView().findViewById<TextView>(R.id.tv_call)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed and the user still places the call.
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:$phone")
                    startActivity(intent)
                    dismissAllowingStateLoss()
                }
            })

    }

    companion object {
        fun getInstance() = CallDialogFragment()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
