package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import com.caldanor.core.network.RetrofitManager
import com.caldanor.lovehealthy.tianjin.MyApplication
import com.caldanor.lovehealthy.tianjin.http.ApiService

//获取用户基本信息
suspend fun fetchUserBaseInfo(ipId: String) =
    RetrofitManager.getInstance().create(MyApplication.getContext(), ApiService::class.java)
        .getUserBaseInfo(ipId)
        .requireItem()
