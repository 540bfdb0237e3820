// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk), whose native core does not load off-device and whose cloud can't be had here.
package com.tencent.imsdk.v2;

/** Told of each message that reaches the logged-in user from someone else. */
public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
