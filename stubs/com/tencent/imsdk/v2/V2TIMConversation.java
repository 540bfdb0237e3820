// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk), whose native core does not load off-device and whose cloud can't be had here.
package com.tencent.imsdk.v2;

/** A snapshot of one of the logged-in user's conversations, taken when it was handed out. */
public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    private final String groupID;
    private final String showName;
    private final String faceUrl;
    private final int unreadCount;
    private final V2TIMMessage lastMessage;

    V2TIMConversation(String groupID, String showName, String faceUrl, int unreadCount, V2TIMMessage lastMessage) {
        this.groupID = groupID;
        this.showName = showName;
        this.faceUrl = faceUrl;
        this.unreadCount = unreadCount;
        this.lastMessage = lastMessage;
    }

    /** Group conversations are named "group_" followed by the group id. */
    public String getConversationID() {
        return "group_" + groupID;
    }

    public int getType() {
        return V2TIM_GROUP;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getShowName() {
        return showName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    @Override
    public String toString() {
        return "V2TIMConversation{" + getConversationID() + ", unread=" + unreadCount + ", last=" + lastMessage + "}";
    }
}
