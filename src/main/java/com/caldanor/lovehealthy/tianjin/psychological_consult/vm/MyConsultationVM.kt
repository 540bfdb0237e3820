/*
 * Keeps the consultation list that the screen observes in step with instant-messaging events.
 * Consultation records come from the repository into conversationList. IM conversation snapshots,
 * pulled by loadConversations or pushed through imListener, are turned into beans and merged into
 * the records that are still START; system-notice conversations and unmatched ones are deleted
 * from IM. Custom version-4 messages move a record to END or mark it EVALUATED. Each
 * registerListener call needs a matching unregisterListener, because the listener is added to the
 * static TUIKit registry and calls back into this view model.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.caldanor.common.base.BaseViewModel
import com.caldanor.core.util.LogUtil
import com.caldanor.lovehealthy.tianjin.im.bean.CustomMessage
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.MatchCounselingBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo.WorkbenchHomeRepo
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo.imLogin
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IMEventListener
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil

/**
 * 我的会诊
 */
class MyConsultationVM : BaseViewModel() {
    /**
     * Created on first use; the repository runs its work in viewModelScope and reports failures
     * through the inherited errorLiveData.
     */
    private val repo: WorkbenchHomeRepo by lazy {
        WorkbenchHomeRepo(
            viewModelScope,
            errorLiveData
        )
    }
    /**
     * The repository fills this list, and the IM handlers below change its beans in place and post
     * the same list instance again rather than a copy.
     */
    val conversationList: MutableLiveData<List<MatchCounselingBean>> = MutableLiveData()

    //加载状态
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    val keyword = MutableLiveData("")
    private var conversationInfoList = ArrayList<MatchCounselingBean>()

    //当前选中的会诊单
    val selectedBean: MutableLiveData<MatchCounselingBean> = MutableLiveData()

    /**
     * Routes IM pushes into this view model: new custom messages drive status changes, and
     * conversation refreshes go through the same merge as loadConversations.
     */
    private val imListener = object : IMEventListener() {
        override fun onNewMessage(msg: V2TIMMessage?) {
            // Only custom elements carry business events; text, image and other element types are
            // ignored here.
            if (msg?.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                val elem = msg.customElem
                var customMessage: CustomMessage? = null
                try {
                    customMessage = Gson().fromJson(
                        String(elem.data),
                        CustomMessage::class.java
                    )
                } catch (e: Exception) {
                    LogUtil.w("WorkbenchHome", "invalid json: ${String(elem.data)} ${e.message}")
                }
                // Unparseable payloads were logged above and leave customMessage null, so the
                // message is dropped.
                if (customMessage == null) {
                    return
                }
                // Only version-4 payloads are acted on, and of those only the two business IDs
                // below; any other ID falls through with no effect.
                if (customMessage!!.version == 4) {
                    when (customMessage!!.businessID) {
                        "conversation_end" -> {
                            markConversationEnded(customMessage!!)
                        }

                        "consult_evaluation" -> {
                            markEvaluated(customMessage!!.sessionId)
                        }
                    }
                }
            }
        }

        override fun onRefreshConversation(conversations: MutableList<V2TIMConversation>) {
            onConversationsRefreshed(conversations)
        }
    }


    /**
     * 将IMSDK对象封装为MatchCounselingBean对象
     */
    private fun convertToBean(timConversation: V2TIMConversation?): MatchCounselingBean? {
        // A null conversation, or one with no last message, yields no bean.
        timConversation?.let {
            if (it.lastMessage == null) return null
            LogUtil.i(
                "MyConsultationVM", "TIMConversation2ConversationInfo id:" + it.conversationID +
                        "|name:" + it.showName + "|unreadNum:" + it.unreadCount +
                        "|lastMessageTime:" + it.lastMessage.timestamp
            )
            // A custom last message must parse and be version 4, or the conversation is skipped;
            // version-4 system notices are also deleted from IM so they stop coming back in later
            // snapshots.
            if (it.lastMessage.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                val message = try {
                    Gson().fromJson(
                        String(it.lastMessage.customElem.data),
                        CustomMessage::class.java
                    )
                } catch (e: Exception) {
                    return null
                } ?: return null
                if (message.version != 4) return null
                if (message.businessID.isNullOrEmpty()) {
                    //系统通知, 暂不显示, 删除
                    message.sessionId = it.groupID
                    deleteConversation3(message)
                    return null
                } else if (message.businessID == "conversation_end"
                    || message.businessID == "consult_evaluation"
                ) {
                    //系统通知, 暂不显示, 删除
                    message.sessionId = it.groupID
                    deleteConversation3(message)
                    return null
                }
            }

            val conversation = MatchCounselingBean()
            // Only group conversations become beans; any other type reaches the final return null.
            if (it.type == V2TIMConversation.V2TIM_GROUP) {
                conversation.lastMessageTime = it.lastMessage.timestamp
                val contentList =
                    MessageInfoUtil.TIMMessage2MessageInfo(it.lastMessage, false)
                // One IM message can map to several MessageInfo entries; the last one is shown as
                // the preview.
                if (contentList!=null&&contentList.size > 0) {
                    conversation.lastMessage = contentList[contentList.size - 1]
                }
                conversation.unRead = it.unreadCount
                conversation.name = it.showName
                conversation.sessionId = it.groupID
                conversation.chatType = it.type.toString()
                conversation.imgPath = it.faceUrl
                // Every converted bean is marked START, while the merge in
                // onConversationsRefreshed only copies into list records that are already START.
                conversation.advisoryStatus = "START"
                conversation.type = 3
                return conversation
            }
        }
        return null
    }

    /**
     * 注册IM监听
     */
    fun registerListener() {
        TUIKit.addIMEventListener(imListener)
        // The conversations are the asker's own: read again once IM has the asker.
        viewModelScope.imLogin { loadConversations() }
    }

    /**
     * 加载会话列表
     */
    fun loadConversations() {
        // Requests one page starting at offset 0 with up to 100 conversations, so conversations
        // beyond the first 100 are not merged.
        V2TIMManager.getConversationManager().getConversationList(
            0, 100,
            object : V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(v2TIMConversationResult: V2TIMConversationResult) {
                    onConversationsRefreshed(v2TIMConversationResult.conversationList)
                }

                // On failure only a log line is written; conversationList stays as it was.
                override fun onError(code: Int, desc: String) {
                    LogUtil.d("TIM-TIANJIN", "loadConversation getConversationList error, code = $code, desc = $desc")
                }
            })
    }

    /**
     * Posts the first bean whose status is START; if the list is unset or has no START bean,
     * nothing is posted.
     */
    fun selectFirstActive() {
        conversationList.value?.run {
            for(bean in this){
                if(bean.advisoryStatus== "START"){
                    selectedBean.postValue(bean)
                    break
                }
            }
        }
    }

    /**
     * 加载会诊单列表
     */
    fun loadCounselingList(isLoadMore: Boolean) {
        // Loading more sends an empty keyword, while a fresh load sends the current text of
        // keyword.
        if (isLoadMore) {
            repo.getMyConsultationRecordList(
                isLoadMore,
                "",
                loading,
                conversationList
            )
        } else {
            repo.getMyConsultationRecordList(
                isLoadMore,
                keyword.value.toString(),
                loading,
                conversationList
            )
        }
    }

    /**
     * 当会话列表发生变化时，更新会话列表
     */
    fun onConversationsRefreshed(v2TIMConversationList: List<V2TIMConversation>) {
        LogUtil.d("TIM-TIANJIN", "onRefreshConversation conversations:$v2TIMConversationList")
        val conversationInfoList = ArrayList<MatchCounselingBean>()
        for (v2TIMConversation in v2TIMConversationList) {
            LogUtil.d("TIM-TIANJIN", "refreshConversation v2TIMConversation $v2TIMConversation")
            convertToBean(v2TIMConversation)?.run {
                conversationInfoList.add(this)
            }
        }
        // When no conversation converts, the method returns before the merge, so nothing is posted
        // or deleted.
        if (conversationInfoList.size == 0) return
        val conversationInfoDeleteList = ArrayList<MatchCounselingBean>()
        // Pairs match on sessionId and chatType, and only START records take the IM fields.
        // Example: the IM beans are A and B, and the list holds A as START. A's preview, time,
        // unread count and image are copied, A goes on the delete-exclusion list, and group_B is
        // deleted below.
        conversationList.value?.run {
            for (conversationInfo in conversationInfoList) {
                for (conversation in this) {
                    if (conversation.sessionId == conversationInfo.sessionId && conversation.chatType == conversationInfo.chatType) {
                        if (conversation.advisoryStatus == "START") {
                            conversation.lastMessage = conversationInfo.lastMessage
                            conversation.lastMessageTime = conversationInfo.lastMessageTime
                            conversation.unRead = conversationInfo.unRead
                            conversation.imgPath = conversationInfo.imgPath
                            conversationInfoDeleteList.add(conversationInfo)
                            break
                        }
                    }
                }
            }
            conversationList.postValue(this)
        }
        // Unmatched conversations are deleted only when at least one conversation matched; if none
        // matched, none are deleted.
        if (conversationInfoDeleteList.size > 0) {
            //删除未匹配到进行中会诊单的会话
            conversationInfoList.removeAll(conversationInfoDeleteList)
            for (conv in conversationInfoList) {
                val customMessage = CustomMessage()
                customMessage.sessionId = conv.sessionId
                deleteConversation3(customMessage)
            }
        }
        conversationInfoList.clear()
    }

    /**
     * Only records already END get EVALUATED, so an evaluation that arrives before its end event
     * leaves the record unchanged.
     */
    fun markEvaluated(sessionId: String) {
        conversationList.value?.run {
            for (it in this) {
                if (it.sessionId == sessionId && it.advisoryStatus == "END")
                    it.evaluationStatus = "EVALUATED"
            }
            conversationList.postValue(this)
        }
    }

    /**
     * Every START record with this sessionId becomes END; records that are already END or
     * EVALUATED are left alone.
     */
    fun markConversationEnded(msg: CustomMessage) {
        conversationList.value?.run {
            for (it in this) {
                if (it.sessionId == msg.sessionId && it.advisoryStatus == "START")
                    it.advisoryStatus = "END"
            }
            conversationList.postValue(this)
        }
    }

    /**
     * The lock only serializes issuing the request on this instance; the delete finishes later in
     * DeleteConversationCallback. The ID is formed as group_ plus the session ID, the SDK's form
     * for group conversations.
     */
    @Synchronized
    fun deleteConversation3(msg: CustomMessage) {
        V2TIMManager.getConversationManager().deleteConversation(
            "group_" + msg.sessionId,
            DeleteConversationCallback()
        )
    }


    /**
     * 注销IM监听
     */
    fun unregisterListener() {
        TUIKit.removeIMEventListener(imListener)
    }


    /**
     * Only logs the result; a failed delete is not retried, so the conversation can come back in
     * the next snapshot and be deleted again then.
     */
    class DeleteConversationCallback : V2TIMCallback {
        override fun onError(code: Int, desc: String) {
            LogUtil.d("TIM-TIANJIN", "deleteConversation error:$code, desc:$desc")
        }

        override fun onSuccess() {
            LogUtil.d("TIM-TIANJIN", "deleteConversation success")
        }
    }

}
