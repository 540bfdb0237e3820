/*
 * Shows each non-empty string posted to an observed LiveData, such as the agree result, as a
 * toast.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.activity

import androidx.lifecycle.Observer
import com.caldanor.core.util.StringUtil
import com.caldanor.core.util.ToastUtil

// 非空提示信息以 Toast 展示
object MessageToastObserver : Observer<String> {
    override fun onChanged(msg: String?) {
        if (!StringUtil.isEmpty(msg)) {
            ToastUtil.show(msg, true)
        }
    }
}
