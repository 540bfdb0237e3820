/*
 * Sends a session's agree-or-decline answer for a visit to the server and returns the String that
 * requireItem() pulls from the response.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import com.caldanor.core.network.RetrofitManager
import com.caldanor.lovehealthy.tianjin.MyApplication
import com.caldanor.lovehealthy.tianjin.http.ApiService

suspend fun requestConfirmIsAgreeVisit(
    sessionId: String,
    isAgree: String
): String? {
    val api =
        RetrofitManager
            .getInstance()
            .create(MyApplication.getContext(), ApiService::class.java)

    return api.confirmIsAgreeVisit(sessionId, isAgree).requireItem()
}
