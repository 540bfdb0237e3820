/*
 * Asks the server to extend a session by the given delay type and returns the ConsultantEndedBean
 * that requireItem() extracts from the reply.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import com.caldanor.core.network.RetrofitManager
import com.caldanor.lovehealthy.tianjin.MyApplication
import com.caldanor.lovehealthy.tianjin.http.ApiService
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.ConsultantEndedBean

suspend fun requestConsultantDelayTime(
    sessionId: String,
    delayType: String
): ConsultantEndedBean? {
    val api =
        RetrofitManager
            .getInstance()
            .create(MyApplication.getContext(), ApiService::class.java)

    // Both arguments are passed to the service unchanged.
    return api.consultantDelayTime(sessionId, delayType).requireItem()
}
