package com.caldanor.lovehealthy.tianjin.bean;

/**
 * Response of the health card lookup shown by ShowCodeActivity.
 */
public class TJCodeBean {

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

    /**
     * The card holder: name (masked before display), hnm (the health card number shown), gender
     * ("MALE" or "FEMALE", any case) and the text encoded into the card's QR code.
     */
    public static class ItemBean {

        private String name;
        private String hnm;
        private String gender;
        private String healthCardQrCode;

        public String getName() {
            return name;
        }

        public String getHnm() {
            return hnm;
        }

        public String getGender() {
            return gender;
        }

        public String getHealthCardQrCode() {
            return healthCardQrCode;
        }
    }
}
