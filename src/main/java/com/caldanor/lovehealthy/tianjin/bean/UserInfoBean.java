package com.caldanor.lovehealthy.tianjin.bean;

/**
 * Response of a user profile update. Code 0 means success, and message is shown either way.
 */
public class UserInfoBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
