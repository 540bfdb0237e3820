/*
 * Keeps the consultant workbench's recent-conversation list, built from Tencent IM, alongside a
 * paged list of completed records loaded from WorkbenchHomeRepo. fetchConversations replaces
 * recentList with converted conversations. Once registerImListener has run, IM refreshes are
 * merged into that list, and custom end messages remove entries from it. convertConversation is
 * the shared filter: it turns a V2TIMConversation into a MatchCounselingBean, or into null for
 * conversations that must not be listed. mergeConversations does nothing while recentList has no
 * value, so a successful fetchConversations must come first. The listener stays on TUIKit until
 * unregisterImListener is called.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.caldanor.common.base.BaseViewModel
import com.caldanor.core.util.EventUtil
import com.caldanor.core.util.LogUtil
import com.caldanor.lovehealthy.tianjin.im.bean.CustomMessage
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.MatchCounselingBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.Time
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo.WorkbenchHomeRepo
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IMEventListener
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil

import java.util.ArrayList
import java.util.Comparator

class WorkbenchHomeVM : BaseViewModel() {
    private val repo by lazy { WorkbenchHomeRepo(viewModelScope, errorLiveData) }
    val loadingFlag = MutableLiveData<Boolean>()
    /**
     * Starts empty. loadMatches sends this value only when isIP is false.
     */
    val sessionId = MutableLiveData("")
    val pageIndex = MutableLiveData(0)
    val startTime = MutableLiveData<Time>()
    val endTime = MutableLiveData<Time>()
    val pageOffset = MutableLiveData(0)
    /**
     * A mutable list because handleConversationEnd and mergeConversations edit it in place before
     * posting it again.
     */
    val recentList = MutableLiveData<MutableList<MatchCounselingBean>>()
    val matchList = MutableLiveData<List<MatchCounselingBean>>()
    private val conversationCache = ArrayList<MatchCounselingBean>()

    /**
     * When isIP is true the session id sent is always "". Otherwise the current sessionId value is
     * used. pageOffset and loadingFlag go to the repo as LiveData for it to update.
     */
    fun loadMatches(isIP:Boolean) = if (isIP) repo.getConsultantCompletedRecordList(true,"",pageOffset,loadingFlag,matchList) else repo.getConsultantCompletedRecordList(false,sessionId.value.toString(),pageOffset,loadingFlag,matchList)

    /**
     * Reloads from the IM server, replacing recentList whatever isIP is.
     */
    fun refreshConversations(isIP:Boolean){
        fetchConversations()
    }

    /**
     * Returns null, so the conversation is left out of the list, in these cases: no conversation,
     * no last message, a custom last message that fails to parse, is not version 4, or marks an
     * end, or a non-group conversation.
     */
    private fun convertConversation(v2TIMConversation: V2TIMConversation?): MatchCounselingBean? {
        if (v2TIMConversation == null) return null
        val lastMessage = v2TIMConversation.lastMessage ?: return null
        LogUtil.e(
            "WorkbeanchHomeFragment",
            "TIMConversation2ConversationInfo id:" + v2TIMConversation.conversationID +
                    "|name:" + v2TIMConversation.showName +
                    "|unreadNum:" + v2TIMConversation.unreadCount +
                    "|lastMessageTime:" + lastMessage.timestamp
        )
        // Only custom messages are inspected. Any other message type passes straight to the bean.
        if (lastMessage.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            val customElem = lastMessage.customElem
            val customMessage: CustomMessage = try {
                val type = Gson()
                type.fromJson(String(customElem.data), CustomMessage::class.java) ?: return null
            } catch (e: Exception) {
                return null
            }

            // A custom message with version 3, for example, hides the conversation without
            // deleting it.
            if (4 != customMessage.version) {
                return null
            }
            // A missing businessID is treated like an end: the conversation is deleted and its
            // entries are removed.
            if (customMessage.businessID.isNullOrEmpty()) {
               handleConversationEnd(customMessage)
                return null
            }
            // Both ids delete the IM conversation and drop it locally, so ended or evaluated
            // sessions never show in the list.
            if (customMessage.businessID == "conversation_end" ||
                customMessage.businessID == "consult_evaluation"
            ) {
                handleConversationEnd(customMessage)
                return null
            }
        }

        return MatchCounselingBean().apply {
            // This return leaves convertConversation itself, because apply is inline. One-to-one
            // conversations therefore yield null, not a half-filled bean.
            if (v2TIMConversation.type != V2TIMConversation.V2TIM_GROUP) return null
            this.lastMessageTime = lastMessage.timestamp
            val messageInfoList = MessageInfoUtil.TIMMessage2MessageInfo(
                lastMessage,
                false
            )
            // TIMMessage2MessageInfo returns a list, and its last element is taken as the preview.
            if (!messageInfoList.isNullOrEmpty()) {
                this.lastMessage = messageInfoList[messageInfoList.size - 1]
            }
            this.unRead =
                v2TIMConversation.unreadCount
            this.name = v2TIMConversation.showName
            // The group id acts as the session id. handleConversationEnd and mergeConversations
            // both match entries on it.
            this.sessionId = v2TIMConversation.groupID
            this.chatType = v2TIMConversation.type.toString()
            this.imgPath = v2TIMConversation.faceUrl
        }
    }

    /**
     * Orders by lastMessageTime in descending order, newest first.
     */
    private class MessageTimeComparator : Comparator<MatchCounselingBean> {
        /**
         * Arguments are passed reversed, so times 300 and 100 sort as 300 first.
         */
        override fun compare(obj1: MatchCounselingBean, obj2: MatchCounselingBean): Int {
            val time1: Long = obj1.lastMessageTime
            val time2: Long = obj2.lastMessageTime
            return compareValues(time2, time1)
        }
    }

    /**
     * Works on a copy, so the caller's list order is untouched. Sizes 0 and 1 are returned
     * unsorted.
     */
    private fun sortByLastMessageTime(conversationList: List<MatchCounselingBean>): List<MatchCounselingBean> {
        // 复制传入列表，按最后消息时间排序后返回新列表
        val timStampSortedList: MutableList<MatchCounselingBean> = ArrayList(conversationList)
        if (timStampSortedList.size > 1) {
            timStampSortedList.sortWith(MessageTimeComparator())
        }
        return timStampSortedList
    }

    /** TUIKit注册会话更新监听接口 */
    fun registerImListener() {
        // Pair with unregisterImListener. Otherwise TUIKit keeps calling this view model.
        TUIKit.addIMEventListener(imListener);
    }

    /** TUIKit取消注册会话更新监听接口 */
    fun unregisterImListener() {
        TUIKit.removeIMEventListener(imListener);
    }


    /**
     * Only logs the result. Local removal in handleConversationEnd goes ahead whether deletion
     * succeeds or fails.
     */
    class DeleteConversationCallback : V2TIMCallback {
        override fun onSuccess() {
            LogUtil.d("TIM-TIANJIN", "deleteConversation success")
        }

        override fun onError(code: Int, desc: String) {
            LogUtil.d("TIM-TIANJIN", "deleteConversation error:$code, desc:$desc")
        }
    }

    /**
     * Locks on this view model, so two end messages handled at once cannot iterate and remove from
     * the same list together.
     */
    @Synchronized
    fun handleConversationEnd(msg: CustomMessage) {
        // Conversation ids for groups are "group_" plus the session id. This targets the group
        // conversation for this session.
        V2TIMManager.getConversationManager()
            .deleteConversation("group_${msg.sessionId}", DeleteConversationCallback())
        val dataList = recentList.value
        if (dataList != null) {
            // Removes every entry with that sessionId through the iterator, avoiding a
            // concurrent-modification error, then posts the same list instance.
            val iterator = dataList.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().sessionId == msg.sessionId) {
                    iterator.remove()
                }
            }
            recentList.postValue(dataList)
        }
        // businessID may be null or empty here when reached from the missing-businessID branch in
        // convertConversation.
        EventUtil.post(msg.businessID)
    }

    private var imListener = object : IMEventListener() {
        override fun onNewMessage(msg: V2TIMMessage?) {
            if (msg == null || msg.elemType != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return
            }
            val customMsg: CustomMessage? = try {
                Gson().fromJson(String(msg.customElem.data), CustomMessage::class.java)
            } catch (e: Exception) {
                LogUtil.w("WorkbenchHome", "invalid json: ${String(msg.customElem.data)} ${e.message}")
                null
            }
            if (customMsg == null) return
            // Only version 4 conversation_end messages are handled here. consult_evaluation is
            // acted on only when a conversation passes through convertConversation.
            if (4 == customMsg.version && "conversation_end" == customMsg.businessID) {
                handleConversationEnd(customMsg)
            }
        }


        // 刷新会话
        override fun onRefreshConversation(conversations: MutableList<V2TIMConversation>) {
            mergeConversations(conversations)
        }
    }

    /**
     * Converts refreshed conversations, updates matching entries in place, prepends new ones, then
     * posts the list sorted newest first.
     */
    fun mergeConversations(v2TIMConversationList: MutableList<V2TIMConversation>) {
        LogUtil.d("TIM-TIANJIN", "onRefreshConversation conversations:" + v2TIMConversationList)
        val messageInfoList: MutableList<MatchCounselingBean> = ArrayList()
        for (i in v2TIMConversationList.indices) {
            val v2TIMConversation = v2TIMConversationList[i]
            LogUtil.d("TIM-TIANJIN", "refreshConversation v2TIMConversation $v2TIMConversation")
            val conversationInfo = convertConversation(v2TIMConversation)
            if (conversationInfo == null) {
                continue
            }
            messageInfoList.add(conversationInfo)
        }
        // No usable conversations means recentList is not posted again.
        if (messageInfoList.size == 0) return
        var dataList = recentList.value
        // Refreshes are ignored until fetchConversations has posted a list.
        if (dataList == null) return

        val removeList: MutableList<MatchCounselingBean> = ArrayList()
        for (messageInfo in messageInfoList) {
            for (conversation in dataList) {
                // Entries match on both sessionId and chatType. A matched entry keeps its name and
                // type and takes the new preview, time, unread count and image.
                if (conversation.sessionId == messageInfo.sessionId
                    && conversation.chatType == messageInfo.chatType
                ) {
                    conversation.lastMessage = messageInfo.lastMessage
                    conversation.lastMessageTime = messageInfo.lastMessageTime
                    conversation.unRead = messageInfo.unRead
                    conversation.imgPath = messageInfo.imgPath
                    removeList.add(messageInfo)
                    break
                }
            }
        }
        // What is left is new conversations only. Each match was collected in removeList, so
        // nothing is added twice.
        messageInfoList.removeAll(removeList)
        if (messageInfoList.size > 0) {
            dataList.addAll(0, messageInfoList)
        }
        // For example, existing A at 100 and B at 300 plus new C at 200 become C, A, B, which
        // sorts to B, C, A.
        dataList = sortByLastMessageTime(dataList).toMutableList()
        // Posts the sorted copy of the list modified above.
        recentList.postValue(dataList)
        // Clears only the local working list. The posted list is a separate copy.
        messageInfoList.clear()

    }

    /**
     * 获取会话信息
     */
    fun fetchConversations() {
        V2TIMManager.getConversationManager()
            .getConversationList(0, 100, object : V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(v2TIMConversationResult: V2TIMConversationResult) {
                    val conversationInfos: MutableList<MatchCounselingBean> = ArrayList()
                    for (item in v2TIMConversationResult.conversationList) {
                        val conversationInfo = convertConversation(item)
                        if (null != conversationInfo) {
                            // type is set to 1 only on this path. Entries added later by
                            // mergeConversations do not get it.
                            conversationInfo.type = 1
                            conversationInfos.add(conversationInfo)
                        }
                    }
                    // postValue is used because this callback may run off the main thread. The
                    // whole list is replaced.
                    recentList.postValue(conversationInfos)
                }

                // The error is only logged, and recentList keeps its previous value.
                override fun onError(code: Int, desc: String) {
                    LogUtil.e(
                        "WorkbeanchHomeFragment",
                        "loadConversation getConversationList error, code = $code, desc = $desc"
                    )
                }
            })
    }
}
