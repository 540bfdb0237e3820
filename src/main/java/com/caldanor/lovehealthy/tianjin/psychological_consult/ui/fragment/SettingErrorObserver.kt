/*
 * Turns any ApiException from the setting view model into a fixed failure toast and ignores the
 * exception's own message.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment

import androidx.lifecycle.Observer
import com.caldanor.common.http.ApiException
import com.caldanor.core.util.ToastUtil

internal object SettingErrorObserver: Observer<ApiException> {
    override fun onChanged(exception: ApiException) {
        ToastUtil.showToast("设置失败")
    }
}
