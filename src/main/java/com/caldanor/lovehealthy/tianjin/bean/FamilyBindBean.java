/*
 * Wraps a list of ItemBean entries, each describing one bound family member through ids, identity
 * data, a relation and a currented flag. items is null until setItems is called. getItems returns
 * the stored ArrayList itself rather than a copy, so a change made through the returned list also
 * shows up in this bean. Both classes are Serializable, so the list and its entries can be written
 * out together.
 */
package com.caldanor.lovehealthy.tianjin.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FamilyBindBean implements Serializable{

    /**
     * Declared as ArrayList rather than List, so setItems accepts only an ArrayList or a subclass
     * of it.
     */
    private ArrayList<ItemBean> items;

    public ArrayList<ItemBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<ItemBean> items) {
        this.items = items;
    }

    public static class ItemBean implements Serializable {
        private String authType;//认证类型
        /**
         * A primitive boolean that reads false when unset, and it is exposed through isCurrented
         * and setCurrented.
         */
        private boolean currented;
        private String gender;
        /**
         * healthCardNo, idCard and mobile are held as strings, so leading zeros and separators are
         * kept exactly as given.
         */
        private String healthCardNo;
        /**
         * id, relationId and userId are three separate identifiers in each entry, and this class
         * does not tie them to each other.
         */
        private String id;
        private String idCard;
        private String mobile;
        private String realName;
        private String relationId;
        /**
         * relationType and authType are free strings, so nothing here limits them to a fixed set
         * of values.
         */
        private String relationType;
        private String userId;

        public String getAuthType() {
            return authType;
        }

        public String getGender() {
            return gender;
        }

        public String getHealthCardNo() {
            return healthCardNo;
        }

        public String getId() {
            return id;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getMobile() {
            return mobile;
        }

        public String getRealName() {
            return realName;
        }

        public String getRelationId() {
            return relationId;
        }

        public String getRelationType() {
            return relationType;
        }

        public String getUserId() {
            return userId;
        }

        public boolean isCurrented() {
            return currented;
        }

        public void setAuthType(String authType) {
            this.authType = authType;
        }

        public void setCurrented(boolean currented) {
            this.currented = currented;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setHealthCardNo(String healthCardNo) {
            this.healthCardNo = healthCardNo;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setRelationId(String relationId) {
            this.relationId = relationId;
        }

        public void setRelationType(String relationType) {
            this.relationType = relationType;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
