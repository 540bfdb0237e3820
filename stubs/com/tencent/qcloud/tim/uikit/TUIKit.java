// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit), which no registry here serves.
package com.tencent.qcloud.tim.uikit;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Login to IM and the app's IMEventListeners, which hear of every new message and changed conversation. */
public class TUIKit {
    private static final List<IMEventListener> listeners = new CopyOnWriteArrayList<>();

    static {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                for (IMEventListener listener : listeners) {
                    listener.onNewMessage(msg);
                }
            }
        });
        V2TIMManager.getConversationManager().addConversationListener(new V2TIMConversationListener() {
            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
                for (IMEventListener listener : listeners) {
                    listener.onRefreshConversation(conversationList);
                }
            }
        });
    }

    /**
     * Login works here without any TUIKit.init and accepts any non-empty usersig, whereas the real
     * TUIKit must first be initialised with an SDKAppID and has the signature checked by Tencent's
     * server.
     */
    public static void login(String userid, String usersig, V2TIMCallback callback) {
        V2TIMManager.getInstance().login(userid, usersig, callback);
    }

    public static void logout(V2TIMCallback callback) {
        V2TIMManager.getInstance().logout(callback);
    }

    public static void addIMEventListener(IMEventListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public static void removeIMEventListener(IMEventListener listener) {
        listeners.remove(listener);
    }
}
