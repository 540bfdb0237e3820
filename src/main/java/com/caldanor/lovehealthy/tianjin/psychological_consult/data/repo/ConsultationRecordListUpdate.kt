/*
 * Publishes one page of records: a null or empty page only raises the empty flag; otherwise items
 * are tagged type 3, then replace or extend the list.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import androidx.lifecycle.MutableLiveData
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.ConsultantEndedRecordList
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.MatchCounselingBean

//更新咨询记录列表
suspend fun updateConsultationRecordList(
    recordList: ConsultantEndedRecordList,
    emptyLiveDate: MutableLiveData<Boolean>,
    isRefresh: Boolean,
    consultationRecordListData: MutableLiveData<MutableList<MatchCounselingBean>>
) {
    if (recordList.items.isNullOrEmpty()) {
        emptyLiveDate.postValue(true)
    } else {
        emptyLiveDate.postValue(false)

        recordList.items!!.forEach {
            it.type = 3
        }

        if (isRefresh) {
            //刷新
            consultationRecordListData.postValue(recordList.items as MutableList<MatchCounselingBean>?)
        }else{
            // Appends in place to the current value and reposts it; if the list is still null,
            // nothing is added and null is posted.
            consultationRecordListData.value?.addAll(recordList.items!!)
            consultationRecordListData.postValue(consultationRecordListData.value)
        }
    }
}
