/*
 * Posts the outcome of the person-count configuration call to its observers.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import androidx.lifecycle.MutableLiveData

fun MutableLiveData<Boolean>.postConfigConsultationPersonNumSuccess(success: Boolean) {
    postValue(success)
}
