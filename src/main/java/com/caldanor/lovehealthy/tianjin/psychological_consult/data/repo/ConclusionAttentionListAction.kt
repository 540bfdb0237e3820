/*
 * Builds a suspend receiver lambda that publishes an AttentionsBean's attentions to the given
 * LiveData.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import androidx.lifecycle.MutableLiveData
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.AttentionsBean

internal fun conclusionAttentionListAction(attentionListStr :MutableLiveData<Any?>): suspend AttentionsBean.() -> Unit {
    return {
        // When attentions is null, nothing is posted and the LiveData keeps its previous value.
        this.attentions?.let {
            attentionListStr.postValue(it)
        }
    }
}
