package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import com.caldanor.core.network.RetrofitManager
import com.caldanor.lovehealthy.tianjin.MyApplication
import com.caldanor.lovehealthy.tianjin.http.ApiService

//查看评价
suspend fun fetchAppraise(sessionId: String) =
    RetrofitManager.getInstance().create(MyApplication.getContext(), ApiService::class.java)
        .lookAppraise(sessionId)
        .getItemOrNull()
