/*
 * Models an authentication response: an integer code, a message and a result string around one
 * ItemBean, plus three string constants that name auth types. The constants can be compared with
 * the authType an item carries. For example, THREE_ELEMENT.equals(item.getAuthType()) is simply
 * false when authType is null, whereas calling equals on the null value would throw. ItemBean
 * keeps errorCode as a primitive int that reads 0 when unset, and it keeps every other field as a
 * string that reads null. Both classes are Serializable.
 */
package com.caldanor.lovehealthy.tianjin.bean;

import java.io.Serializable;

public class AuthenticationBean implements Serializable {

    /**
     * Compare these constants with equals and not ==, because strings read from a response are
     * separate String instances.
     */
    public static final String THREE_ELEMENT = "THREE_ELEMENT";
    public static final String DOUBLE_ELEMENT = "DOUBLE_ELEMENT";
    public static final String BANK_ELEMENT = "BANK_ELEMENT";//银行卡四要素

    /**
     * Primitive, so an envelope whose code was never set reads as 0.
     */
    private int code;
    private ItemBean item;
    private String message;
    private String result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ItemBean getItem() {
        return item;
    }

    public void setItem(ItemBean item) {
        this.item = item;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public static class ItemBean implements Serializable {
        private String authType;
        /**
         * A second error code held inside the item, apart from the envelope's code. It is set on
         * its own and also defaults to 0.
         */
        private int errorCode;
        private String gender;
        private String icm;
        private String id;
        private String idCard;
        private String jobId;
        /**
         * The item has its own message next to the envelope's message, and the two are set
         * independently of each other.
         */
        private String message;
        private String mobile;
        private String mom;
        private String realName;
        private String reason;
        private String res;

        public String getAuthType() {
            return authType;
        }

        public void setAuthType(String authType) {
            this.authType = authType;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getIcm() {
            return icm;
        }

        public void setIcm(String icm) {
            this.icm = icm;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getJobId() {
            return jobId;
        }

        public void setJobId(String jobId) {
            this.jobId = jobId;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMom() {
            return mom;
        }

        public void setMom(String mom) {
            this.mom = mom;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getRes() {
            return res;
        }

        public void setRes(String res) {
            this.res = res;
        }
    }
}
