package com.caldanor.lovehealthy.tianjin.bean;

/**
 * Response of changing the account's mobile number. The class name starts in lower case because
 * the callers spell it that way. item is the updated account record, the same AccountBean the
 * password endpoints return; its account is stored as the user's account.
 */
public class changePhoneBean {

    private int code;
    private String message;
    private AccountBean item;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public AccountBean getItem() {
        return item;
    }
}
