/*
 * Builds a suspend lambda that gets ApiService from RetrofitManager when invoked. It returns the
 * consultant online status as a ConsultantInfoBean taken from requireItem.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import com.caldanor.core.network.RetrofitManager
import com.caldanor.lovehealthy.tianjin.MyApplication
import com.caldanor.lovehealthy.tianjin.http.ApiService
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.ConsultantInfoBean

internal fun consultantOnlineStatusFetch(): suspend () -> ConsultantInfoBean {
    return {
        RetrofitManager.getInstance().create(MyApplication.getInstance(), ApiService::class.java)
            .getConsultantOnlineStatus().requireItem()
    }
}
