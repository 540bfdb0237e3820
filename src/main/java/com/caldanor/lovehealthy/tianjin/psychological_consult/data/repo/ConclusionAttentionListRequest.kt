/*
 * Fetches the conclusion attention list through the Retrofit-built ApiService and returns whatever
 * requireItem() yields from the response, typed only as Any?.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import com.caldanor.core.network.RetrofitManager
import com.caldanor.lovehealthy.tianjin.MyApplication
import com.caldanor.lovehealthy.tianjin.http.ApiService

suspend fun requestConclusionAttentionList(): Any? {
    val api =
        RetrofitManager
            .getInstance()
            .create(MyApplication.getContext(), ApiService::class.java)

    return api.getConclusionAttentionList().requireItem()
}
