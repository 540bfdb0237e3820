/*
 * Holds an appraisal screen's state. loadAppraise has the repository fill appraise and
 * loadingState for a session. submitAppraise sends the loaded appraise back with submitting once a
 * grade above zero is set. The repository is created lazily on viewModelScope and errorLiveData.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.vm

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.caldanor.common.base.BaseViewModel
import com.caldanor.core.util.ToastUtil
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.AppraiseBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo.WorkbenchHomeRepo

class AppraiseVM: BaseViewModel() {

    private val repo by lazy { WorkbenchHomeRepo(viewModelScope, errorLiveData) }

    val remark = ObservableField<String>().apply { set("") }

    val loadingState = MutableLiveData<Boolean>()

    val appraise = MutableLiveData<AppraiseBean>()

    val submitting = MutableLiveData<Boolean>(false)

    fun loadAppraise(sessionId: String) {
        repo.lookAppraise(sessionId, loadingState, appraise)
    }

    fun submitAppraise() {
        // Does nothing before an appraisal has loaded; a grade of zero or below shows an error
        // toast and stops.
        appraise.value?.let { app ->
            if (app.evalutegrade <= 0) {
                ToastUtil.e("请为咨询师打分")
                return
            }
            repo.submitAppraise(submitting, appraise)
        }
    }

}
