package com.caldanor.lovehealthy.tianjin.bean;

/**
 * Health record auth token returned once the password is accepted, with the time it expires.
 * Both are URL-encoded into the record page URL and kept in prefs.
 */
public class ResetHealthPwdBean {

    private String token;
    private String expiredTime;

    public String getToken() {
        return token;
    }

    public String getExpiredTime() {
        return expiredTime;
    }
}
