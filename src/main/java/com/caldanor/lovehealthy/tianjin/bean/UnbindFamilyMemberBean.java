package com.caldanor.lovehealthy.tianjin.bean;

/**
 * Response of unbinding a family member. Code 0 means success; message is shown either way.
 */
public class UnbindFamilyMemberBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
