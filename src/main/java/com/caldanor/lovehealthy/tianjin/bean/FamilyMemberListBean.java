/*
 * Holds a family-member list response with code, message, result and a list of the records defined
 * in FamilyInfoBean. The list and message are exposed as getItem/setItem and getMsg/setMsg rather
 * than under the field names items and message.
 */
package com.caldanor.lovehealthy.tianjin.bean;

import java.util.List;

public class FamilyMemberListBean {

    private int code;
    private String message;
    private String result;
    private List<FamilyInfoBean.ItemBean> items;

    public int getCode() {
        return code;
    }

    public List<FamilyInfoBean.ItemBean> getItem() {
        return items;
    }

    public String getMsg() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setItem(List<FamilyInfoBean.ItemBean> item) {
        this.items = item;
    }

    public void setMsg(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
