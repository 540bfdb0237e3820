package com.caldanor.lovehealthy.tianjin.bean;

/**
 * Response of the SMS quick login. item.entity is the same login record that LoginBean carries.
 */
public class LoginEntityBean {

    private int code;
    private String message;
    private ItemBean item;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ItemBean getItem() {
        return item;
    }

    public static class ItemBean {

        private LoginBean.ItemBean entity;
        /**
         * Whether the account already has a password. A missing value reads as false.
         */
        private boolean setPassword;

        public LoginBean.ItemBean getEntity() {
            return entity;
        }

        public boolean isSetPassword() {
            return setPassword;
        }
    }
}
