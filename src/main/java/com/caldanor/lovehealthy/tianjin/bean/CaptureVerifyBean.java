/*
 * Holds five values, three strings and two Integers, each with a plain getter and setter. The
 * Integers are boxed, so an unset one reads as null, and unboxing a null into an int throws
 * NullPointerException. This class does not implement Serializable.
 */
package com.caldanor.lovehealthy.tianjin.bean;

public class CaptureVerifyBean {

    private String cid;
    private Integer mcn;
    private Integer mcs;
    private String tai;
    private String tmi;

    public String getCid() {
        return cid;
    }

    public Integer getMcn() {
        return mcn;
    }

    public Integer getMcs() {
        return mcs;
    }

    public String getTai() {
        return tai;
    }

    public String getTmi() {
        return tmi;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setMcn(Integer mcn) {
        this.mcn = mcn;
    }

    public void setMcs(Integer mcs) {
        this.mcs = mcs;
    }

    public void setTai(String tai) {
        this.tai = tai;
    }

    public void setTmi(String tmi) {
        this.tmi = tmi;
    }
}
