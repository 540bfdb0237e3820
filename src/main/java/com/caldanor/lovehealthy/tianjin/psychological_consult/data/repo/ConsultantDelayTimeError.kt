/*
 * Maps the delay type of a failed delay request to the next state posted for observers.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import androidx.lifecycle.MutableLiveData
import com.caldanor.common.http.ApiException

fun MutableLiveData<String?>.postConsultantDelayTimeError(delayType: String, e: ApiException) {
    // Delay types other than these two post nothing.
    when (delayType) {
        "DELAY_RES" -> {
            postValue("NODELAYTYPE")
        }
        "DELAY" -> {
            postValue("DELAY_RES")
        }
    }
}
