/*
 * Builds a suspend receiver lambda that posts the received ConsultantInfoBean itself to the given
 * LiveData. Because it uses postValue, it can run on any thread.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import androidx.lifecycle.MutableLiveData
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.ConsultantInfoBean

internal fun consultantOnlineStatusAction(consultantInfoBean :MutableLiveData<ConsultantInfoBean>): suspend ConsultantInfoBean.() -> Unit {
    return {
        consultantInfoBean.postValue(this)
    }
}
