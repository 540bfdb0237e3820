/*
 * Carries a single String field, ogc, through a plain getter and setter, and can be serialized as
 * one value.
 */
package com.caldanor.lovehealthy.tianjin.bean;

import java.io.Serializable;

public class GateBean implements Serializable {

    private String ogc;

    public String getOgc() {
        return ogc;
    }

    public void setOgc(String ogc) {
        this.ogc = ogc;
    }
}
