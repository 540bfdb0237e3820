/*
 * Builds a suspend receiver lambda that publishes one page of ConclusionListBean items. It
 * advances the page counter and toggles the empty flag.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import androidx.lifecycle.MutableLiveData
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.ConclusionListBean

internal fun consultantConclusionListAction(
    emptyLiveDate: MutableLiveData<Boolean>,
    page: MutableLiveData<Int>,
    isRefresh: Boolean,
    conclusionListBean: MutableLiveData<Any?>
): suspend ConclusionListBean.() -> Unit {
    return {
        if (this.items?.isEmpty() == true || this.items == null) {
            //暂无数据
            emptyLiveDate.postValue(true)
        } else {
            // The page advances only when items arrive. If page holds null, the posted value is
            // also null.
            page.postValue(page.value?.plus(1))
            //隐藏暂无数据
            emptyLiveDate.postValue(false)
            if (isRefresh) {
                conclusionListBean.postValue(this.items)
            } else {
                (conclusionListBean.value as MutableList<Any?>?)?.addAll(
                    this.items!!)
                // The same list is posted again after addAll so that observers see the appended
                // items.
                conclusionListBean.postValue(conclusionListBean.value)
            }
        }
    }
}
