/*
 * Models a response envelope with an integer code, a message and a result string around one
 * ItemBean payload, each with plain accessors for a mapper to fill by name. code is a primitive
 * int, so an absent code reads as 0, while item, message and result read as null when unset.
 * ItemBean keeps its fields as strings except id, which is a primitive long. Both the envelope and
 * the item are Serializable, so they can be passed on together.
 */
package com.caldanor.lovehealthy.tianjin.bean;

import java.io.Serializable;

public class AuthInfoBean implements Serializable {
    private int code;
    /**
     * Null when the response carries no item, so callers should check it before they read any of
     * its fields.
     */
    private ItemBean item;
    private String message;
    private String result;

    public int getCode() {
        return code;
    }

    public ItemBean getItem() {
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

    public void setItem(ItemBean item) {
        this.item = item;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public static class ItemBean implements Serializable {
        private String authType;
        private String bankCard;
        private String createTime;
        /**
         * hcm, hcr, icm, icr, mom and mor are opaque strings that are stored and returned exactly
         * as set, with no checks.
         */
        private String hcm;
        private String hcr;
        private String icm;
        private String icr;
        /**
         * A primitive long that defaults to 0, so an id that was never set cannot be told apart
         * from an id of 0.
         */
        private long id;
        private String mom;
        private String mor;
        private String realName;
        private String userId;

        public String getAuthType() {
            return authType;
        }

        public String getBankCard() {
            return bankCard;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getHcm() {
            return hcm;
        }

        public String getHcr() {
            return hcr;
        }

        public String getIcm() {
            return icm;
        }

        public String getIcr() {
            return icr;
        }

        public long getId() {
            return id;
        }

        public String getMom() {
            return mom;
        }

        public String getMor() {
            return mor;
        }

        public String getRealName() {
            return realName;
        }

        public String getUserId() {
            return userId;
        }

        public void setAuthType(String authType) {
            this.authType = authType;
        }

        public void setBankCard(String bankCard) {
            this.bankCard = bankCard;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setHcm(String hcm) {
            this.hcm = hcm;
        }

        public void setHcr(String hcr) {
            this.hcr = hcr;
        }

        public void setIcm(String icm) {
            this.icm = icm;
        }

        public void setIcr(String icr) {
            this.icr = icr;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setMom(String mom) {
            this.mom = mom;
        }

        public void setMor(String mor) {
            this.mor = mor;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
