// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk), whose native core does not load off-device and whose cloud can't be had here.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

/**
 * The app's IM client: one login at a time, connected to the in-process {@link IMCloud}. Every
 * result and event reaches the app on the main thread.
 */
public class V2TIMManager {
    public static final int V2TIM_PRIORITY_DEFAULT = 0;

    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;

    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private final V2TIMConversationManager conversationManager = new V2TIMConversationManager(this);
    private final V2TIMMessageManager messageManager = new V2TIMMessageManager(this);
    private String loginUser;

    private final IMCloud.Connection connection = new IMCloud.Connection() {
        @Override
        public void onNewMessage(V2TIMMessage msg) {
            post(() -> messageManager.dispatchNewMessage(msg));
        }

        @Override
        public void onConversationChanged(V2TIMConversation conversation) {
            post(() -> conversationManager.dispatchChanged(conversation));
        }
    };

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMConversationManager getConversationManager() {
        return INSTANCE.conversationManager;
    }

    public static V2TIMMessageManager getMessageManager() {
        return INSTANCE.messageManager;
    }

    /** Logs in as userID; any non-empty userSig is accepted. A previous login is replaced. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            post(() -> callback.onError(ERR_INVALID_PARAMETERS, "userID or userSig is empty"));
            return;
        }
        synchronized (this) {
            if (loginUser != null) IMCloud.get().disconnect(loginUser, connection);
            loginUser = userID;
            IMCloud.get().connect(userID, connection);
        }
        post(callback::onSuccess);
    }

    public void logout(V2TIMCallback callback) {
        synchronized (this) {
            if (loginUser != null) IMCloud.get().disconnect(loginUser, connection);
            loginUser = null;
        }
        post(callback::onSuccess);
    }

    /** The logged-in user's id, or null. */
    public synchronized String getLoginUser() {
        return loginUser;
    }

    public void sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        send(groupID, text, null, callback);
    }

    public void sendGroupCustomMessage(byte[] customData, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        send(groupID, null, customData, callback);
    }

    private void send(String groupID, String text, byte[] data, V2TIMValueCallback<V2TIMMessage> callback) {
        String user = getLoginUser();
        if (user == null) {
            post(() -> callback.onError(ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        if (groupID == null || groupID.isEmpty()) {
            post(() -> callback.onError(ERR_INVALID_PARAMETERS, "groupID is empty"));
            return;
        }
        V2TIMMessage msg = IMCloud.get().send(user, groupID, text, data);
        post(() -> callback.onSuccess(msg));
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
