package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import com.caldanor.core.network.RetrofitManager
import com.caldanor.lovehealthy.tianjin.MyApplication
import com.caldanor.lovehealthy.tianjin.http.ApiResponse
import com.caldanor.lovehealthy.tianjin.http.ApiService

/**
 * Runs [call] on the app's ApiService, built by RetrofitManager.
 */
suspend fun <T> requestsApiService(call: suspend ApiService.() -> ApiResponse<T>): ApiResponse<T> =
    RetrofitManager.getInstance().create(MyApplication.getInstance(), ApiService::class.java).call()
