/*
 * Records the outcome of a conclusion submission: it keeps the returned conclusion when there is
 * one, then reports success either way.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import androidx.lifecycle.MutableLiveData
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.ConclusionBean

class SubmitConclusionDone(
    private val conclusionBean: MutableLiveData<ConclusionBean>,
    private val submitSuccess: MutableLiveData<Boolean>
) {
    suspend operator fun invoke(bean: ConclusionBean?) {
        // A null bean leaves the earlier conclusion unchanged.
        if (bean!=null) {
            //有结论时才更新
            conclusionBean.postValue(bean)
        }
        //提交成功
        submitSuccess.postValue(true)
    }
}
