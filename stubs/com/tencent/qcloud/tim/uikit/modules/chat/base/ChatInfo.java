// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit), which no registry here serves.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import java.io.Serializable;

/**
 * What a chat screen is opened on: the chat's id (the group id when type is 2), its name, and the
 * consultation fields the app carries along with it.
 */
public class ChatInfo implements Serializable {
    private String id;
    /** 2 for a group chat. */
    private int type;
    private String chatName;
    private String sessionId;
    private int from;
    private String consultType;
    private String relationId;
    private String testResultId;
    private String ipid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getConsultType() {
        return consultType;
    }

    public void setConsultType(String consultType) {
        this.consultType = consultType;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getTestResultId() {
        return testResultId;
    }

    public void setTestResultId(String testResultId) {
        this.testResultId = testResultId;
    }

    public String getIpid() {
        return ipid;
    }

    public void setIpid(String ipid) {
        this.ipid = ipid;
    }
}
