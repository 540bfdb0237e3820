/*
 * Shows a bottom-anchored prompt whose title, description and confirm label depend on an integer
 * type, and notifies a ConsultListener when the confirm button is pressed. newBuilder creates a
 * Builder that writes type and listener straight onto a new fragment. type is saved in
 * onSaveInstanceState and read back in onCreate, so a recreated fragment shows the same texts,
 * while the listener is held only in memory. onViewCreated fills the three views from type, then
 * wires the close icon and the confirm button.
 */
package com.caldanor.lovehealthy.tianjin.ui.dialogfragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.caldanor.core.dialog.dialogfragment.BaseDialogFragment
import com.caldanor.lovehealthy.tianjin.R

class BottomConsultDialogFragment : BaseDialogFragment() {

    /**
     * 0, 1 and 2 each select one set of texts in onViewCreated; the value is persisted under the
     * key "type".
     */
    private var type = 0

    private var listener: ConsultListener? = null

    override fun getDialogWidth(): Int {
        return 0
    }

    override fun getDialogHeight(): Int {
        return 190
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutId(): Int {
        return 2131492990
    }

    override fun isCancelable(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restores type before super.onCreate, so it is set by the time onViewCreated reads it;
        // with no saved state the builder's value stays.
        savedInstanceState?.let { type = it.getInt("type") }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("type", type)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The when has no else branch, so a type outside 0..2 leaves the layout's own texts
        // untouched.
        when(type){
            0->{
                requireView().findViewById<TextView>(R.id.tv_title).setText("给用户发送回访申请")
                requireView().findViewById<TextView>(R.id.tv_desc).setText("请确认当前咨询需危机处理。发起回访申请后将在本次咨询小结中标记问题处理类型为“危机处理”")
                requireView().findViewById<Button>(R.id.btn_confirm).setText("发送回访申请")
            }

            1->{
                requireView().findViewById<TextView>(R.id.tv_title).setText("咨询结束，请评价")
                requireView().findViewById<TextView>(R.id.tv_desc).setText("请您对本次咨询进行评价，心理咨询师将根据你的评价完善自己的服务！")
                requireView().findViewById<Button>(R.id.btn_confirm).setText("立即评价")
            }

            2->{
                requireView().findViewById<TextView>(R.id.tv_title).setText("咨询结束，请填写小结")
                requireView().findViewById<TextView>(R.id.tv_desc).setText("个案小结作为本次患者咨询服务的记录，不会发给用户，请真实填写。")
                requireView().findViewById<Button>(R.id.btn_confirm).setText("立即填写")

            }

        }

        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                dismissAllowingStateLoss()
            }

        })

        // Unlike the close icon, which only dismisses, this button dismisses first and then calls
        // onConfirm if a listener is set.
        requireView().findViewById<Button>(R.id.btn_confirm).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                dismissAllowingStateLoss()
                listener?.onConfirm()

            }

        })


    }


    interface ConsultListener {
        fun onConfirm()
    }

    /**
     * Builds the dialog for a [type] (0 return visit, 1 appraisal, 2 conclusion) and its listener.
     */
    class Builder(private val type: Int) {
        private var listener: ConsultListener? = null

        /**
         * Passing null clears the listener, after which confirm only dismisses.
         */
        fun setListener(listener: ConsultListener?) = apply { this.listener = listener }

        /**
         * Values are assigned to the new instance directly rather than through fragment arguments.
         */
        fun build() = BottomConsultDialogFragment().also {
            it.type = type
            it.listener = listener
        }
    }

    companion object {
        fun newBuilder(type: Int) = Builder(type)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
