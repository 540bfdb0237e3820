package com.caldanor.lovehealthy.tianjin.bean;

/**
 * Response of the token-for-code exchange for a third-party app. item is the code handed to the
 * web page.
 */
public class ThrdCodeBean {

    private String item;

    public String getItem() {
        return item;
    }
}
