// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit), which no registry here serves.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.util.Log;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The logged-in user's conversation list as the kit shows it, newest first, kept up to date from
 * IM and shown by every ConversationListAdapter on screen.
 */
public class ConversationManagerKit {
    private static final String TAG = "ConversationManagerKit";
    private static final int PAGE = 100;
    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();

    private final List<ConversationInfo> infos = new ArrayList<>();
    private final List<ConversationListAdapter> adapters = new CopyOnWriteArrayList<>();

    private ConversationManagerKit() {
        // This stub merges only changed conversations; onNewConversation keeps the listener's
        // empty default, so a new conversation shows up only after the next full load in register,
        // whereas TUIKit also adds new conversations as they arrive.
        V2TIMManager.getConversationManager().addConversationListener(new V2TIMConversationListener() {
            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
                for (V2TIMConversation conversation : conversationList) {
                    ConversationInfo info = convert(conversation);
                    remove(info.getId());
                    infos.add(info);
                }
                sortAndShow();
            }
        });
    }

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    /** Deletes the conversation from IM and, once that succeeds, from the list. */
    public void deleteConversation(int position, ConversationInfo conversation) {
        if (conversation == null) return;
        V2TIMManager.getConversationManager().deleteConversation(conversation.getConversationId(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                remove(conversation.getId());
                sortAndShow();
            }

            @Override
            public void onError(int code, String desc) {
                Log.w(TAG, "deleteConversation " + conversation.getConversationId() + " failed: " + code + " " + desc);
            }
        });
    }

    void register(ConversationListAdapter adapter) {
        if (!adapters.contains(adapter)) adapters.add(adapter);
        adapter.setDataSource(infos);
        loadConversation();
    }

    void unregister(ConversationListAdapter adapter) {
        adapters.remove(adapter);
    }

    /** Reads the whole list again from IM, a page at a time. */
    private void loadConversation() {
        List<ConversationInfo> loaded = new ArrayList<>();
        loadPage(0, loaded);
    }

    private void loadPage(long nextSeq, List<ConversationInfo> loaded) {
        V2TIMManager.getConversationManager().getConversationList(nextSeq, PAGE, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                for (V2TIMConversation conversation : result.getConversationList()) {
                    loaded.add(convert(conversation));
                }
                if (!result.isFinished()) {
                    loadPage(result.getNextSeq(), loaded);
                    return;
                }
                infos.clear();
                infos.addAll(loaded);
                sortAndShow();
            }

            @Override
            public void onError(int code, String desc) {
                Log.w(TAG, "getConversationList failed: " + code + " " + desc);
            }
        });
    }

    private void remove(String id) {
        for (int i = infos.size() - 1; i >= 0; i--) {
            if (infos.get(i).getId().equals(id)) infos.remove(i);
        }
    }

    private void sortAndShow() {
        // This stub orders by last message time alone, newest first; TUIKit puts pinned
        // conversations ahead of the rest.
        Collections.sort(infos, (a, b) -> Long.compare(b.getLastMessageTime(), a.getLastMessageTime()));
        for (ConversationListAdapter adapter : adapters) {
            adapter.notifyDataSetChanged();
        }
    }

    private static ConversationInfo convert(V2TIMConversation conversation) {
        ConversationInfo info = new ConversationInfo();
        // This stub takes the id from the group id for every conversation type; TUIKit uses the
        // user id for one-to-one conversations.
        info.setId(conversation.getGroupID());
        info.setConversationId(conversation.getConversationID());
        info.setGroup(conversation.getType() == V2TIMConversation.V2TIM_GROUP);
        info.setTitle(conversation.getShowName());
        info.setUnRead(conversation.getUnreadCount());
        if (conversation.getLastMessage() != null) {
            info.setLastMessageTime(conversation.getLastMessage().getTimestamp());
            List<MessageInfo> shown = MessageInfoUtil.TIMMessage2MessageInfo(conversation.getLastMessage(), true);
            info.setLastMessage(shown.get(shown.size() - 1));
        }
        return info;
    }
}
