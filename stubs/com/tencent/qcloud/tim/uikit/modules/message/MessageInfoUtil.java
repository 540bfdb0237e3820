// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit), which no registry here serves.
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.List;

/** Turns IM messages into what the kit shows. */
public class MessageInfoUtil {
    /** Shown for a custom message, whose payload is for the app to read. */
    public static final String CUSTOM_TEXT = "[自定义消息]";

    /** One MessageInfo for the message (null for no message); a text shows as itself. */
    public static List<MessageInfo> TIMMessage2MessageInfo(V2TIMMessage timMessage, boolean isGroup) {
        if (timMessage == null) return null;
        MessageInfo info = new MessageInfo();
        info.setFromUser(timMessage.getSender());
        info.setSelf(timMessage.getSender().equals(V2TIMManager.getInstance().getLoginUser()));
        info.setMsgTime(timMessage.getTimestamp());
        if (timMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            info.setExtra(timMessage.getTextElem().getText());
        } else {
            info.setExtra(CUSTOM_TEXT);
        }
        List<MessageInfo> list = new ArrayList<>();
        list.add(info);
        return list;
    }
}
