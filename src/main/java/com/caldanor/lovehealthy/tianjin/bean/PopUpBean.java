package com.caldanor.lovehealthy.tianjin.bean;

/**
 * One home popup: the text shown in the dialog and the URL opened on confirm.
 */
public class PopUpBean {

    private String content;
    private String redirectUrl;

    public String getContent() {
        return content;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
