package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import com.caldanor.core.network.RetrofitManager
import com.caldanor.lovehealthy.tianjin.MyApplication
import com.caldanor.lovehealthy.tianjin.http.ApiService

//获取我的咨询记录列表
suspend fun fetchConsultationRecordList(startTime: String) =
    RetrofitManager.getInstance().create(MyApplication.getContext(), ApiService::class.java)
        .getMyConsultationRecordList(startTime, "", "")
        .requireItem()
