// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit), which no registry here serves.
package com.tencent.qcloud.tim.uikit.base;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

/** Registered with TUIKit.addIMEventListener; called on the main thread. */
public abstract class IMEventListener {
    /** A message from someone else reached the logged-in user. */
    public void onNewMessage(V2TIMMessage message) {
    }

    /** These conversations of the logged-in user got a new last message or unread count. */
    public void onRefreshConversation(List<V2TIMConversation> conversations) {
    }
}
