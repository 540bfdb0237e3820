/*
 * Builds a suspend receiver lambda that posts the received Int to num.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import androidx.lifecycle.MutableLiveData

internal fun consultationPersonNumAction(num: MutableLiveData<Int>): suspend Int.() -> Unit {
    return {
        num.postValue(this)
    }
}
