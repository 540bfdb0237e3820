/*
 * Base ViewModel whose shared state is errorLiveData, a MutableLiveData of ApiException that
 * screens can observe to react to failed requests.
 */
package com.caldanor.common.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.caldanor.common.http.ApiException

open class BaseViewModel() : ViewModel() {

    /**
     * 请求失败时由Repository发布的异常
     */
    val errorLiveData = MutableLiveData<ApiException>()

    init {
        MutableLiveData<Exception?>()
        MutableLiveData<Boolean?>()
        MutableLiveData<Int?>()
    }
}
