/*
 * Sets the session ID on the bean in place, then posts that same instance, so observers receive it
 * with the ID already set.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import androidx.lifecycle.MutableLiveData
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.ConclusionBean

//设置会话ID后发布结论
suspend fun postConclusion(
    bean: ConclusionBean,
    sessionId:String,
    conclusionBean: MutableLiveData<ConclusionBean>
) {
    bean.sessionId = sessionId
    conclusionBean.postValue(bean)
}
