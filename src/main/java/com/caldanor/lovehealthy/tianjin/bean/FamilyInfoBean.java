/*
 * Holds one response about family members: an integer code, a message, a result string and a list
 * of member records. Each record is a flat set of String fields with getters and setters that do
 * no checks. Records compare by their id alone, so lists and hash collections treat two records
 * with the same id as one member even when their other fields differ. The class and its nested
 * record implement Serializable, so a whole response can be passed as one serialized object as
 * long as the list given to setItems can itself be serialized.
 */
package com.caldanor.lovehealthy.tianjin.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class FamilyInfoBean implements Serializable {

    /**
     * code reads 0 and the other fields read null until they are set.
     */
    private int code;
    private String message;
    private String result;
    private List<ItemBean> items;

    public int getCode() {
        return code;
    }

    /**
     * Returns the stored list itself and not a copy, so changes made through it show through this
     * object.
     */
    public List<ItemBean> getItems() {
        return items;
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

    public void setItems(List<ItemBean> items) {
        this.items = items;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * One family member record. Every field is a String, including age, birthday, gender and
     * createTime, so callers parse any number or date themselves and get null for any field never
     * set.
     */
    public static class ItemBean implements Serializable{

        private String address;
        private String age;
        private String ageType;
        private String authType;
        private String bindUserId;
        private String birthday;
        private String createTime;
        private String gender;
        private String hcm;
        private String hcr;
        private String healthCardNo;
        private String icm;
        private String icr;
        private String id;
        private String idCard;
        private String mobile;
        private String mom;
        private String mor;
        private String nationId;
        private String profilePhoto;
        private String rcode;
        private String rdesc;
        private String realName;
        private String relationType;
        private String userId;

        /**
         * Equality rests only on id. For example, two records with id "12" are equal even if
         * realName differs, while a record with id "12" and one with a null id are not.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            // A null argument is never equal.
            if(null == obj){
                return false;
            }else if(obj instanceof ItemBean){
                // TextUtils.equals treats two null ids as equal, so two records that both lack an
                // id match each other.
                return TextUtils.equals(((ItemBean) obj).id,this.id);
            }else {
                // Any other type falls through to Object.equals, which compares references. An
                // object that is not an ItemBean cannot be this record, so this branch yields
                // false.
                return super.equals(obj);
            }
        }

        /**
         * The hash uses the same id that equals uses, and is 0 for a null id, so equal records
         * land in the same hash bucket.
         */
        @Override
        public int hashCode() {
            return id == null ? 0 : id.hashCode();
        }

        public String getAddress() {
            return address;
        }

        public String getAge() {
            return age;
        }

        public String getAgeType() {
            return ageType;
        }

        public String getAuthType() {
            return authType;
        }

        public String getBindUserId() {
            return bindUserId;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getGender() {
            return gender;
        }

        public String getHcm() {
            return hcm;
        }

        public String getHcr() {
            return hcr;
        }

        public String getHealthCardNo() {
            return healthCardNo;
        }

        public String getIcm() {
            return icm;
        }

        public String getIcr() {
            return icr;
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

        public String getMom() {
            return mom;
        }

        public String getMor() {
            return mor;
        }

        public String getNationId() {
            return nationId;
        }

        public String getProfilePhoto() {
            return profilePhoto;
        }

        public String getRcode() {
            return rcode;
        }

        public String getRdesc() {
            return rdesc;
        }

        public String getRealName() {
            return realName;
        }

        public String getRelationType() {
            return relationType;
        }

        public String getUserId() {
            return userId;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setAgeType(String ageType) {
            this.ageType = ageType;
        }

        public void setAuthType(String authType) {
            this.authType = authType;
        }

        public void setBindUserId(String bindUserId) {
            this.bindUserId = bindUserId;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setHcm(String hcm) {
            this.hcm = hcm;
        }

        public void setHcr(String hcr) {
            this.hcr = hcr;
        }

        public void setHealthCardNo(String healthCardNo) {
            this.healthCardNo = healthCardNo;
        }

        public void setIcm(String icm) {
            this.icm = icm;
        }

        public void setIcr(String icr) {
            this.icr = icr;
        }

        /**
         * setId changes this record's equality and hash. If the record is in a HashSet or is a
         * HashMap key when setId is called, it stays filed under its old hash.
         */
        public void setId(String id) {
            this.id = id;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setMom(String mom) {
            this.mom = mom;
        }

        public void setMor(String mor) {
            this.mor = mor;
        }

        public void setNationId(String nationId) {
            this.nationId = nationId;
        }

        public void setProfilePhoto(String profilePhoto) {
            this.profilePhoto = profilePhoto;
        }

        public void setRcode(String rcode) {
            this.rcode = rcode;
        }

        public void setRdesc(String rdesc) {
            this.rdesc = rdesc;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setRelationType(String relationType) {
            this.relationType = relationType;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
