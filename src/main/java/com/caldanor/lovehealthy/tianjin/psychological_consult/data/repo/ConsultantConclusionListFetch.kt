/*
 * Builds a suspend lambda that requests one page of conclusions for sessionId from ApiService and
 * returns the result of requireItem.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import androidx.lifecycle.MutableLiveData
import com.caldanor.core.network.RetrofitManager
import com.caldanor.lovehealthy.tianjin.MyApplication
import com.caldanor.lovehealthy.tianjin.http.ApiService
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.ConclusionListBean

internal fun consultantConclusionListFetch(page: MutableLiveData<Int>,sessionId :String): suspend () -> ConclusionListBean {
    return {
        // The page is read each time the lambda runs, not when it is built. An unset page requests
        // page 1.
        val conclusionPage : Int = page.value ?: 1
        RetrofitManager.getInstance().create(MyApplication.getInstance(), ApiService::class.java)
            .getConsultantConclusionList(sessionId,conclusionPage).requireItem()
    }
}
