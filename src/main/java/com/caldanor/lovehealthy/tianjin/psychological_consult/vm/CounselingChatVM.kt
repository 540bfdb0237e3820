/*
 * Drives a counselling chat by forwarding each call to WorkbenchHomeRepo together with the
 * LiveData it should fill. Visit agreement goes to agreeResult, match details to matchInfo, the
 * end of the chat to chatEnded, and delay requests to delayType. The repository is public and
 * created lazily on viewModelScope.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.caldanor.common.base.BaseViewModel
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.ConsultantEndedBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.MatchCounselingBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo.WorkbenchHomeRepo
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

class CounselingChatVM: BaseViewModel() {

    val repo by lazy { WorkbenchHomeRepo(viewModelScope, errorLiveData) }

    val chatEnded = MutableLiveData<Boolean>(false)

    private val endedInfo = MutableLiveData<ConsultantEndedBean>()

    val matchInfo = MutableLiveData<MatchCounselingBean>()

    private val delayResult = MutableLiveData<ConsultantEndedBean>()
    val delayType = MutableLiveData<String>()

    val agreeResult = MutableLiveData<String>()

    fun loadAgreeStatus(sessionId: String) {
        repo.applyVisit(sessionId, agreeResult)
    }

    fun replyAgree(sessionId: String, isAgree: String) {
        repo.confirmIsAgreeVisit(sessionId, isAgree)
    }

    fun delayConsult(sessionId: String, delayType: String) {
        // The requested type is posted before the request, and the same LiveData is handed to the
        // repository, so observers may see it change again when it answers.
        this.delayType.postValue(delayType)
        repo.consultantDelayTime(sessionId, delayType, this.delayType, delayResult)
    }

    fun loadEndedInfo(chatInfo: ChatInfo) {
        repo.consultantEnd(chatInfo, chatEnded, endedInfo)
    }

    fun loadMatchInfo(sessionId: String) {
        repo.getConversationStatus(sessionId, matchInfo)
    }

}
