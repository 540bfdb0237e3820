package com.caldanor.lovehealthy.tianjin.bean;

/**
 * Result of the health record password check. rtk is passed on in the record page URL.
 */
public class RecordIdVerifyBean {

    private String rtk;

    public String getRtk() {
        return rtk;
    }
}
