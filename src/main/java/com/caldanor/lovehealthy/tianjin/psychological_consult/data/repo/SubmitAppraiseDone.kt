/*
 * Reports a finished appraisal submission by posting true to the shared success LiveData.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import androidx.lifecycle.MutableLiveData

class SubmitAppraiseDone(private val submitSuccess: MutableLiveData<Boolean>) {
    suspend operator fun invoke(msg: String) {
        submitSuccess.postValue(true)
    }
}
