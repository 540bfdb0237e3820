package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import com.caldanor.common.http.ApiException
import com.caldanor.core.network.RetrofitManager
import com.caldanor.lovehealthy.tianjin.MyApplication
import com.caldanor.lovehealthy.tianjin.http.ApiResponse
import com.caldanor.lovehealthy.tianjin.http.ApiService

/**
 * Runs [call] on the app's ApiService, built by RetrofitManager.
 */
suspend fun <T> requestsApiService(call: suspend ApiService.() -> ApiResponse<T>): ApiResponse<T> =
    RetrofitManager.getInstance().create(MyApplication.getInstance(), ApiService::class.java).call()

/**
 * The item of a successful response, checked to be there before it is handed on: a missing one
 * fails the request like a refused one.
 */
fun <T> T?.check(): T = this ?: throw ApiException("数据异常", -100)
