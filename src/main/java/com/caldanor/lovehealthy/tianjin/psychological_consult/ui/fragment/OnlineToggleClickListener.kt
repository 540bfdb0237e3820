/*
 * Toggles the consultant between online and offline, using the status view's selected flag as the
 * current state. When online, it asks for confirmation in a dialog whose confirm button calls
 * goOffline; when offline, it calls goOnline at once with no dialog.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment

import android.view.View
import android.widget.TextView

internal class OnlineToggleClickListener(
    private val statusView: TextView,
    private val fragment: WorkbenchNavFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (statusView.isSelected) {
            PsyConsultAlertDialogFragment.createBuilder().apply {
                setTitle("是否结束服务，立即下线？")
                setDetail("请检查所有咨询都已结束，存在未结束的咨询无法下线。")
                setButtonText("立即下线")
                setListener(object : PsyConsultAlertDialogFragment.ConfirmListener {
                    override fun onConfirm() {
                        fragment.goOffline()
                    }
                })
            }.build().showDialog(fragment.requireActivity())
        } else {
            fragment.goOnline()
        }
    }
}
