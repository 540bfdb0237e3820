package com.caldanor.lovehealthy.tianjin.bean;

/**
 * Response of the feedback upload. Code 0 means success, and message is shown to the user.
 */
public class ResponseBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
