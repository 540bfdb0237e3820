package com.caldanor.lovehealthy.tianjin.bean;

/**
 * Response of the token refresh. Code -1 means the login has expired. item is the same login
 * record that LoginBean carries.
 */
public class TokenAuthBean {

    private int code;
    private LoginBean.ItemBean item;

    public int getCode() {
        return code;
    }

    public LoginBean.ItemBean getItem() {
        return item;
    }
}
