package com.caldanor.lovehealthy.tianjin.bean;

/**
 * Response of checking an SMS code. item tells whether the code was accepted; it is a primitive,
 * so a missing item reads as false.
 */
public class VerifyCodeBean {

    private int code;
    private String message;
    private boolean item;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean getItem() {
        return item;
    }
}
