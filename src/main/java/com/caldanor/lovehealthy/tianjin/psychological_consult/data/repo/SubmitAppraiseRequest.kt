/*
 * Sends the appraisal held in a shared LiveData to the server and returns the result of
 * requireItem on the response. The API service comes from the Retrofit manager with the
 * application context. The request body is that value turned into JSON and typed application/json.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import androidx.lifecycle.MutableLiveData
import com.caldanor.common.util.json.JsonUtil
import com.caldanor.core.network.RetrofitManager
import com.caldanor.lovehealthy.tianjin.MyApplication
import com.caldanor.lovehealthy.tianjin.http.ApiService
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class SubmitAppraiseRequest(
    private val appraiseBean: MutableLiveData<Any>
) {
    /**
     * The LiveData value is read when this runs, so it must be filled in first.
     */
    suspend operator fun invoke(): Any? {
        val response = RetrofitManager.getInstance()   //获取实例
            .create(
                MyApplication.getContext(),   //上下文
                ApiService::class.java  //Service接口
            )
            .submitAppraise(
                //发出评价
                (JsonUtil.toJson(appraiseBean.value))
                    .toRequestBody(
                        "application/json".toMediaTypeOrNull()
                    )
            )
            .requireItem()

        return response
    }

}
