// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk), whose native core does not load off-device and whose cloud can't be had here.
package com.tencent.imsdk.v2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The logged-in user's conversation list. */
public class V2TIMConversationManager {
    private final V2TIMManager manager;
    private final List<V2TIMConversationListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMConversationManager(V2TIMManager manager) {
        this.manager = manager;
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        listeners.remove(listener);
    }

    /** Up to count conversations, newest first, starting at position nextSeq of the list. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        String user = manager.getLoginUser();
        if (user == null) {
            V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        List<V2TIMConversation> all = IMCloud.get().conversations(user);
        int from = (int) Math.min(Math.max(nextSeq, 0), all.size());
        int to = Math.min(from + Math.max(count, 0), all.size());
        V2TIMConversationResult result = new V2TIMConversationResult(all.subList(from, to), to, to == all.size());
        V2TIMManager.post(() -> callback.onSuccess(result));
    }

    /** Deletes a conversation ("group_" + group id) from the logged-in user's list. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        String user = manager.getLoginUser();
        if (user == null) {
            V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        // Only "group_" ids are accepted here, so a "c2c_" conversation id gets
        // ERR_INVALID_PARAMETERS, whereas the Tencent IM SDK also deletes one-to-one
        // conversations.
        if (conversationID == null || !conversationID.startsWith("group_")) {
            V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "invalid conversationID: " + conversationID));
            return;
        }
        if (IMCloud.get().deleteConversation(user, conversationID.substring("group_".length()))) {
            V2TIMManager.post(callback::onSuccess);
        } else {
            V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "no such conversation: " + conversationID));
        }
    }

    void dispatchChanged(V2TIMConversation conversation) {
        // Each call here carries exactly one conversation, whereas the SDK may report several
        // changed conversations in one list.
        List<V2TIMConversation> changed = Collections.singletonList(conversation);
        for (V2TIMConversationListener listener : listeners) {
            listener.onConversationChanged(changed);
        }
    }
}
