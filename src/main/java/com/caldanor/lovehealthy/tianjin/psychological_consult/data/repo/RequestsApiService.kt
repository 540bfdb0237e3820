package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import com.caldanor.common.http.ApiException
import com.caldanor.core.network.RetrofitManager
import com.caldanor.core.util.ToastUtil
import com.caldanor.lovehealthy.tianjin.MyApplication
import com.caldanor.lovehealthy.tianjin.http.ApiResponse
import com.caldanor.lovehealthy.tianjin.http.ApiService
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tim.uikit.TUIKit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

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

/**
 * Logs the app's user in to IM with the user signature the server issues, as the workbench does
 * for the counsellor, unless IM already has that user; [then] runs once the login has succeeded.
 */
fun CoroutineScope.imLogin(then: () -> Unit = {}) = launch {
    val account = runCatching { requestsApiService { getUserSig() }.requireItem() }.getOrElse {
        if (it !is CancellationException) ToastUtil.show((it as? ApiException)?.errorMessage ?: "网络异常", false)
        return@launch
    }
    if (V2TIMManager.getInstance().loginUser == account.userId) {
        then()
        return@launch
    }
    TUIKit.login(account.userId, account.userSig, object : V2TIMCallback {
        override fun onSuccess() = then()

        override fun onError(code: Int, desc: String) = ToastUtil.show(desc, false)
    })
}
