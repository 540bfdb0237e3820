/*
 * Passes two settings calls to WorkbenchHomeRepo. updateSetting sends a person count and reports
 * through enabledFlag, and resetRemind reads the person count into remindMinutes.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.caldanor.common.base.BaseViewModel
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo.WorkbenchHomeRepo

class WorkbenchSettingVM : BaseViewModel() {
    private val repo by lazy { WorkbenchHomeRepo(viewModelScope, errorLiveData) }
    var enabledFlag = MutableLiveData<Boolean>()
    var remindMinutes = MutableLiveData<Int>()

    fun updateSetting(personNum: Int) = repo.configConsultationPersonNum(personNum, enabledFlag)

    fun resetRemind() = repo.getConsultationPersonNum(remindMinutes)
}
