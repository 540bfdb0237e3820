/*
 * Shows the error message of each ApiException it receives as a short toast, for errors from the
 * workbench navigation view model.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment

import androidx.lifecycle.Observer
import com.caldanor.common.http.ApiException
import com.caldanor.core.util.ToastUtil

internal object NavErrorObserver: Observer<ApiException> {
    override fun onChanged(exception: ApiException) {
        ToastUtil.show(exception.errorMessage, false)
    }
}
