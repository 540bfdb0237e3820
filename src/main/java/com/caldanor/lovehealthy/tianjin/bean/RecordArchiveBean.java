package com.caldanor.lovehealthy.tianjin.bean;

/**
 * Where a person's health record is kept: orn is the organisation name, orp its phone number.
 */
public class RecordArchiveBean {

    private String orn;
    private String orp;

    public String getOrn() {
        return orn;
    }

    public String getOrp() {
        return orp;
    }
}
