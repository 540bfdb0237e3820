/*
 * Base for repositories that run suspend work on the IO dispatcher inside a caller-supplied scope
 * and turn each failure into an ApiException. launch hands results to a success callback; failures
 * are mapped by toApiException, passed to an optional error callback, then posted to the shared
 * error LiveData.
 */
package com.caldanor.common.base

import androidx.lifecycle.MutableLiveData
import com.caldanor.common.http.ApiException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.UnknownHostException

open class BaseRepository(
        private val coroutineScope: CoroutineScope,
        private val errorLiveData: MutableLiveData<ApiException>
) {

    /**
     * Runs [block] on the IO dispatcher and passes its result to [success].
     * Failures go to [error] (if given) and are always posted to the error LiveData.
     */
    protected fun <T> launch(
            block: suspend () -> T, success: suspend (T) -> Unit,
            error: (suspend (ApiException) -> Unit)? = null
    ): Job {
        return coroutineScope.launch {
            runCatching {
                // Only block runs on IO; success and error run back on the scope's own dispatcher.
                withContext(Dispatchers.IO) {
                    block()
                }
            }
                    .onSuccess {
                        success(it)
                    }.onFailure {
                        it.printStackTrace()
                        val e = toApiException(it)
                        error?.invoke(e)
                        // LiveData's value setter needs the main thread, so the scope must
                        // dispatch there.
                        errorLiveData.value = e
                    }
        }
    }

    private fun toApiException(e: Throwable): ApiException = when (e) {
        is UnknownHostException -> ApiException("网络异常", -100)
        is org.json.JSONException -> ApiException("数据异常", -100)
        is java.net.SocketTimeoutException -> ApiException("连接超时", -100)
        is java.net.ConnectException -> ApiException("连接错误", -100)
        is retrofit2.HttpException -> ApiException("http code ${e.code()}", -100)
        is ApiException -> e
        is java.util.concurrent.CancellationException -> {
            // Cancellation, also caught by runCatching, gets code -0xa (-10) and an empty message,
            // unlike the -100 of other cases.
            ApiException(msg = "",code = -0xa)
        }
        else -> ApiException("未知错误", -100)
    }

}
