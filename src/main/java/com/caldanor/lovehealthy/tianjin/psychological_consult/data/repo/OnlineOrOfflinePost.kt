/*
 * Hands a consultant info object to a shared LiveData through postValue, so observers get it even
 * when called off the main thread.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import androidx.lifecycle.MutableLiveData
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.ConsultantInfoBean

class OnlineOrOfflinePost(private val consultantInfoBean: MutableLiveData<ConsultantInfoBean>) {
    suspend operator fun invoke(consultantInfo: ConsultantInfoBean) {
        consultantInfoBean.postValue(consultantInfo)
    }
}
