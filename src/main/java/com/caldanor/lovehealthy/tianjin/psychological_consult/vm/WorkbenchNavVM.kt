/*
 * Exposes the consultant info LiveData. Reading online status and switching online type both go to
 * WorkbenchHomeRepo, which is handed that same LiveData to fill.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.caldanor.common.base.BaseViewModel
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.ConsultantInfoBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo.WorkbenchHomeRepo

class WorkbenchNavVM : BaseViewModel() {
    private val repo by lazy { WorkbenchHomeRepo(viewModelScope, errorLiveData) }
    var consultantInfo = MutableLiveData<ConsultantInfoBean>()

    fun fetchConsultantInfo() = repo.getConsultantOnlineStatus(consultantInfo)

    fun updateOnlineType(onlineType: String) = repo.onlineOrOffline(onlineType, consultantInfo)
}
