/*
 * Passes the MatchCounselingBean unchanged to its LiveData via postValue, which may be called off
 * the main thread.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import androidx.lifecycle.MutableLiveData
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.MatchCounselingBean

//发布会话状态
suspend fun postConversationBean(
    bean: MatchCounselingBean,
    conversationBean: MutableLiveData<MatchCounselingBean>
) {
    conversationBean.postValue(bean)
}
