/*
 * Shared observer for API failures: each ApiException it receives closes the loading dialog and
 * shows the exception's errorMessage as a toast.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment

import androidx.lifecycle.Observer
import com.caldanor.common.http.ApiException
import com.caldanor.core.util.ToastUtil
import com.caldanor.lovehealthy.tianjin.util.LoadingUtil

object ApiErrorObserver : Observer<ApiException> {
    override fun onChanged(exception: ApiException) {
        run {
            LoadingUtil.dismiss()
            ToastUtil.show(exception.errorMessage, false)
        }
    }
}
