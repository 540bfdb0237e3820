/*
 * Ends a chat consultation on the server by the ChatInfo id and returns the ConsultantEndedBean
 * that requireItem() extracts from the response.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import com.caldanor.core.network.RetrofitManager
import com.caldanor.lovehealthy.tianjin.MyApplication
import com.caldanor.lovehealthy.tianjin.http.ApiService
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.ConsultantEndedBean
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

suspend fun requestConsultantEnd(chatInfo: ChatInfo): ConsultantEndedBean? {
    // Each call builds a fresh ApiService from the shared RetrofitManager.
    val api =
        RetrofitManager
            .getInstance()
            .create(MyApplication.getContext(), ApiService::class.java)

    return api.consultantEnd(chatInfo.id).requireItem()
}
