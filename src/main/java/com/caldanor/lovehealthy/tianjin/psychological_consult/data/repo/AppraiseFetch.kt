package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import com.caldanor.core.net.client.ServiceFactory
import com.caldanor.lovehealthy.tianjin.MyApplication
import com.caldanor.lovehealthy.tianjin.http.ApiService

//查看评价
suspend fun fetchAppraise(sessionId: String) =
    ServiceFactory.getInstance().create(MyApplication.getContext(), ApiService::class.java)
        .lookAppraise(sessionId)
        .getItemOrNull()
