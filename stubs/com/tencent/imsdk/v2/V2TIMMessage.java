// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk), whose native core does not load off-device and whose cloud can't be had here.
package com.tencent.imsdk.v2;

/** One stored message of a group: a text or a custom element, its sender and its time. */
public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;

    private final String msgID;
    private final String sender;
    private final String groupID;
    /** Seconds since the epoch. */
    private final long timestamp;
    /** Order of arrival at the cloud; breaks ties between messages of the same second. */
    final long seq;
    private final int elemType;
    private final V2TIMTextElem textElem;
    private final V2TIMCustomElem customElem;

    V2TIMMessage(long seq, String sender, String groupID, long timestamp, String text, byte[] customData) {
        this.msgID = "msg_" + seq;
        this.seq = seq;
        this.sender = sender;
        this.groupID = groupID;
        this.timestamp = timestamp;
        this.elemType = customData != null ? V2TIM_ELEM_TYPE_CUSTOM : V2TIM_ELEM_TYPE_TEXT;
        this.textElem = customData != null ? null : new V2TIMTextElem(text);
        this.customElem = customData != null ? new V2TIMCustomElem(customData) : null;
    }

    public String getMsgID() {
        return msgID;
    }

    public String getSender() {
        return sender;
    }

    public String getGroupID() {
        return groupID;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    @Override
    public String toString() {
        return "V2TIMMessage{" + msgID + ", sender=" + sender + ", group=" + groupID + ", type=" + elemType + "}";
    }
}
