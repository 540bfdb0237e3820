// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk), whose native core does not load off-device and whose cloud can't be had here.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Incoming messages, group history and read marks of the logged-in user. */
public class V2TIMMessageManager {
    private final V2TIMManager manager;
    private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMMessageManager(V2TIMManager manager) {
        this.manager = manager;
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    /** Up to count of the group's messages, newest first, older than lastMsg when it is given. */
    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String user = manager.getLoginUser();
        if (user == null) {
            V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        List<V2TIMMessage> page = new ArrayList<>();
        for (V2TIMMessage msg : IMCloud.get().history(user, groupID)) {
            if (page.size() >= count) break;
            if (lastMsg == null || msg.seq < lastMsg.seq) page.add(msg);
        }
        V2TIMManager.post(() -> callback.onSuccess(page));
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        String user = manager.getLoginUser();
        if (user == null) {
            V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        IMCloud.get().markRead(user, groupID);
        V2TIMManager.post(callback::onSuccess);
    }

    void dispatchNewMessage(V2TIMMessage msg) {
        for (V2TIMAdvancedMsgListener listener : listeners) {
            listener.onRecvNewMessage(msg);
        }
    }
}
