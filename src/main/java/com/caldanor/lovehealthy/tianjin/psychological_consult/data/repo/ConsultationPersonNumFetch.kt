/*
 * Builds a suspend lambda that fetches the consultation person count from ApiService and returns
 * it as an Int through requireItem.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import com.caldanor.core.network.RetrofitManager
import com.caldanor.lovehealthy.tianjin.MyApplication
import com.caldanor.lovehealthy.tianjin.http.ApiService

internal fun consultationPersonNumFetch(): suspend () -> Int {
    return {
        RetrofitManager.getInstance().create(MyApplication.getInstance(), ApiService::class.java)
            .getConsultationPersonNum().requireItem()
    }
}
