/*
 * Holds an account record and its nested user profile as plain fields with matching getters and
 * setters, so a mapper can fill it by property name. Every field is a reference type, so any field
 * that was never set reads as null. The nested UserDTO is reached through getUser and stays null
 * until setUser is called. Both classes implement Serializable, so an account and its user can be
 * written out together by Java serialization.
 */
package com.caldanor.lovehealthy.tianjin.bean;

import java.io.Serializable;

import lombok.NoArgsConstructor;

public class AccountBean implements Serializable {
    private String account;
    private String authType;
    /**
     * The three timestamps are kept as the strings they arrive as, and nothing in this class
     * parses, checks or orders them.
     */
    private String createTime;
    private String ihn;
    private String lastLoginTime;
    private String password;
    /**
     * Boxed rather than boolean, so a missing value stays null as well as true or false, and
     * unboxing a null into a boolean throws NullPointerException.
     */
    private Boolean setPassword;
    private String source;
    private String updateTime;
    /**
     * The enclosing bean serializes only if this object can too, and UserDTO implements
     * Serializable.
     */
    private UserDTO user;
    private String userId;

    public String getAccount() {
        return account;
    }
    public String getAuthType() {
        return authType;
    }
    public String getCreateTime() {
        return createTime;
    }
    public String getIhn() {
        return ihn;
    }
    public String getLastLoginTime() {
        return lastLoginTime;
    }
    public String getPassword() {
        return password;
    }
    public Boolean getSetPassword() {
        return setPassword;
    }
    public String getSource() {
        return source;
    }
    public String getUpdateTime() {
        return updateTime;
    }
    public UserDTO getUser() {
        return user;
    }
    public String getUserId() {
        return userId;
    }
    public void setAccount(String account) {
        this.account = account;
    }
    public void setAuthType(String authType) {
        this.authType = authType;
    }
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public void setIhn(String ihn) {
        this.ihn = ihn;
    }
    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public void setSetPassword(Boolean setPassword) {
        this.setPassword = setPassword;
    }
    public void setSource(String source) {
        this.source = source;
    }
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
    public void setUser(UserDTO user) {
        this.user = user;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    /**
     * Lombok generates the public no-argument constructor, so a mapper can create the nested
     * object before it calls the setters.
     */
    @NoArgsConstructor
    public static class UserDTO implements Serializable {
        private String account;
        private String address;
        /**
         * Boxed like setPassword above, so bindFlag can be null as well as true or false.
         */
        private Boolean bindFlag;
        private String birthDay;
        private String createTime;
        private String gender;
        private String id;
        private String idCard;

        public String getAccount() {
            return account;
        }
        public String getAddress() {
            return address;
        }
        public Boolean getBindFlag() {
            return bindFlag;
        }
        public String getBirthDay() {
            return birthDay;
        }
        public String getCreateTime() {
            return createTime;
        }
        public String getGender() {
            return gender;
        }
        public String getId() {
            return id;
        }
        public String getIdCard() {
            return idCard;
        }
        public void setAccount(String account) {
            this.account = account;
        }
        public void setAddress(String address) {
            this.address = address;
        }
        public void setBindFlag(Boolean bindFlag) {
            this.bindFlag = bindFlag;
        }
        public void setBirthDay(String birthDay) {
            this.birthDay = birthDay;
        }
        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
        public void setGender(String gender) {
            this.gender = gender;
        }
        public void setId(String id) {
            this.id = id;
        }
        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }
    }
}
