package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import com.caldanor.core.network.RetrofitManager
import com.caldanor.lovehealthy.tianjin.MyApplication
import com.caldanor.lovehealthy.tianjin.http.ApiService

//获取咨询会话状态
suspend fun fetchConversationStatus(sessionId: String) =
    RetrofitManager.getInstance().create(MyApplication.getContext(), ApiService::class.java)
        .getConversationStatus(sessionId)
        .requireItem()
