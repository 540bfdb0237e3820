/*
 * Publishes a successful delay by sending the delay type and the returned bean to two separate
 * LiveData holders.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import androidx.lifecycle.MutableLiveData
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.ConsultantEndedBean

/**
 * postValue lets this run from a background coroutine.
 */
fun postConsultantDelayTimeSuccess(
    delaySuccess: MutableLiveData<String?>,
    delayType: String,
    delayTimeBean: MutableLiveData<ConsultantEndedBean?>,
    bean: ConsultantEndedBean
) {
    delaySuccess.postValue(delayType)
    delayTimeBean.postValue(bean)
}
