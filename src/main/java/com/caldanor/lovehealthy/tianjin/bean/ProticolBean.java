package com.caldanor.lovehealthy.tianjin.bean;

/**
 * Text of one named protocol. con is HTML, stored in prefs and shown in dialogs.
 */
public class ProticolBean {

    private String con;

    public String getCon() {
        return con;
    }
}
