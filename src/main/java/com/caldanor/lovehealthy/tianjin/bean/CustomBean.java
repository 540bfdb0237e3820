/*
 * Holds a person's profile and identity fields as strings with plain accessors, and every field
 * reads null until it is set. The user id is stored in the field bindUserId but exposed through
 * getUserId and setUserId. A tool that binds by accessor therefore sees the name userId, while one
 * that binds directly by field sees bindUserId. Every other accessor pair matches the name of its
 * field.
 */
package com.caldanor.lovehealthy.tianjin.bean;

import java.io.Serializable;

public class CustomBean implements Serializable {
    private String address;
    private String authType;
    /**
     * Read and written only through getUserId and setUserId further down, since no accessor
     * carries this field's own name.
     */
    private String bindUserId;
    private String birthday;
    /**
     * code, rcode and rdesc are three separate strings, and nothing in this class links or checks
     * them against each other.
     */
    private String code;
    private String gender;
    private String idCard;
    private String mobile;
    private String nationId;
    private String profilePhoto;
    private String rcode;
    private String rdesc;
    private String realName;
    private String relationType;

    public String getAddress() {
        return address;
    }

    public String getAuthType() {
        return authType;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCode() {
        return code;
    }

    public String getGender() {
        return gender;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getMobile() {
        return mobile;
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

    /**
     * Returns bindUserId, because the class has no field named userId.
     */
    public String getUserId() {
        return bindUserId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    /**
     * Writes bindUserId, the same field that getUserId reads.
     */
    public void setUserId(String bindUserId) {
        this.bindUserId = bindUserId;
    }
}
