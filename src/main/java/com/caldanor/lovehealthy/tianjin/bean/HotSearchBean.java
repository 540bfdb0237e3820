/*
 * Holds one hot search entry: the keyword field kwd, exposed as getKeyWords/setKeyWords, and an
 * integer count cnts that reads 0 when unset.
 */
package com.caldanor.lovehealthy.tianjin.bean;

import java.io.Serializable;

public class HotSearchBean implements Serializable {
    private int cnts;
    private String kwd;

    public int getCnts() {
        return cnts;
    }

    public String getKeyWords() {
        return kwd;
    }

    public void setCnts(int cnts) {
        this.cnts = cnts;
    }

    public void setKeyWords(String kwd) {
        this.kwd = kwd;
    }
}
