/*
 * Builds a suspend receiver lambda that publishes a ConsultantEndedRecordList. It posts the total
 * count, then an empty flag, then the items. On refresh the items replace the shown list;
 * otherwise they are appended to it.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import androidx.lifecycle.MutableLiveData
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.ConsultantEndedRecordList
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.MatchCounselingBean

internal fun consultantCompletedRecordListAction(serviceUserNum: MutableLiveData<Any?>,emptyLiveDate :MutableLiveData<Boolean>,isRefresh :Boolean,consultationRecordListData :MutableLiveData<Any?>)
        : suspend ConsultantEndedRecordList.() -> Unit {
    return {
        serviceUserNum.postValue(this.totalElements)
        // A null list and an empty list both count as empty, and the current record list is left
        // as it was.
        if (this.items?.isEmpty() == true || this.items == null) {
            emptyLiveDate.postValue(true)
        } else {
            emptyLiveDate.postValue(false)
            val list = this.items!!
            //type置为2
            for (bean in list){
                bean.type = 2
            }

            if (isRefresh) {
                consultationRecordListData.postValue(this.items)
            } else {
                (consultationRecordListData.value as MutableList<MatchCounselingBean>?)?.addAll(
                    this.items!!
                )
                // Observers are not notified by addAll alone, so the same appended list is posted
                // again.
                consultationRecordListData.postValue(consultationRecordListData.value)
            }
        }
    }
}
