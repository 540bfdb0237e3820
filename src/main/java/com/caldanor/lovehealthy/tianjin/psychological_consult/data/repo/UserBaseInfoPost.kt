/*
 * Posts the PsyConsultDetailBean unchanged; with postValue, several quick posts before the main
 * thread runs deliver only the last one.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import androidx.lifecycle.MutableLiveData
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.PsyConsultDetailBean

//发布用户基本信息
suspend fun postUserBaseInfo(
    bean: PsyConsultDetailBean,
    psyConsultDetailBean: MutableLiveData<PsyConsultDetailBean>
) {
    psyConsultDetailBean.postValue(bean)
}
