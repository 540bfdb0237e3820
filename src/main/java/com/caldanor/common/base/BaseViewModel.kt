package com.caldanor.common.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Open base class giving the app's view models one shared parent.
 */
open class BaseViewModel() : ViewModel() {
    init {
        MutableLiveData<Exception?>()
        MutableLiveData<Boolean?>()
        MutableLiveData<Int?>()
    }
}
