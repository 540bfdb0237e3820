/*
 * Response envelope with an integer code, a message and a result string whose payload is the
 * ItemBean type nested in FamilyInfoBean. An unset code reads as 0, while item, message and result
 * read as null until they are set.
 */
package com.caldanor.lovehealthy.tianjin.bean;

import java.io.Serializable;

public class CustomResultBean implements Serializable {
    private int code;
    private FamilyInfoBean.ItemBean item;
    private String message;
    private String result;

    public int getCode() {
        return code;
    }
    public FamilyInfoBean.ItemBean getItem() {
        return item;
    }
    public String getMessage() {
        return message;
    }
    public String getResult() {
        return result;
    }
    public void setCode(int code) {
        this.code = code;
    }
    public void setItem(FamilyInfoBean.ItemBean item) {
        this.item = item;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public void setResult(String result) {
        this.result = result;
    }
}
