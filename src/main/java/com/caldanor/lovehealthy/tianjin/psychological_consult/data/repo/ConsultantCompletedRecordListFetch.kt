/*
 * Builds a suspend lambda that creates the ApiService through RetrofitManager when it is invoked.
 * It requests the completed records for startTime and returns the result of requireItem.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import com.caldanor.core.network.RetrofitManager
import com.caldanor.lovehealthy.tianjin.MyApplication
import com.caldanor.lovehealthy.tianjin.http.ApiService
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.ConsultantEndedRecordList

internal fun consultantCompletedRecordListFetch(startTime: String): suspend () -> ConsultantEndedRecordList {
    return {
        RetrofitManager.getInstance().create(MyApplication.getInstance(), ApiService::class.java)
            .getConsultantCompletedRecordList(startTime).requireItem()
    }
}
