package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import com.caldanor.core.network.RetrofitManager
import com.caldanor.lovehealthy.tianjin.MyApplication
import com.caldanor.lovehealthy.tianjin.http.ApiService
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.ConclusionBean

//查看结论
suspend fun fetchConclusion(sessionId: String) =
    RetrofitManager.getInstance().create(MyApplication.getContext(), ApiService::class.java)
        .lookConclusion(sessionId)
        .requireItemOrCreate(ConclusionBean::class.java)
