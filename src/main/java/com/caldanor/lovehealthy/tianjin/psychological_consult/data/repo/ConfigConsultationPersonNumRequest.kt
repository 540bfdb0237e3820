/*
 * Sends the chosen consultation person count to the server through ApiService and returns the
 * Boolean that requireItem() extracts from the reply.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import com.caldanor.core.network.RetrofitManager
import com.caldanor.lovehealthy.tianjin.MyApplication
import com.caldanor.lovehealthy.tianjin.http.ApiService

suspend fun requestConfigConsultationPersonNum(num: Int): Boolean? {
    val api = RetrofitManager
        .getInstance()
        .create(MyApplication.getContext(), ApiService::class.java)

    return api.configConsultationPersonNum(num).requireItem()
}
