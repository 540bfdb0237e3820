package com.caldanor.lovehealthy.tianjin.bean;

/**
 * Response of an SMS code request. Only code and message are read: code 0 means the code was
 * sent, and message is shown to the user either way.
 */
public class CodeBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
