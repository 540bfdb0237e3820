/*
 * Publishes an ended consultation by sending the returned bean to one LiveData and true to the
 * isEnd flag.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import androidx.lifecycle.MutableLiveData
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.ConsultantEndedBean

fun postConsultantEndSuccess(
    consultantEndedBean: MutableLiveData<ConsultantEndedBean?>,
    isEnd: MutableLiveData<Boolean?>,
    bean: ConsultantEndedBean
) {
    consultantEndedBean.postValue(bean)
    isEnd.postValue(true)
}
