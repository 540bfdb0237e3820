/*
 * Holds one resident's family-doctor signing record as plain fields with getters and setters. It
 * covers the resident's identity, district, community and doctor team, and the signing method,
 * status, time and validity period. Every field except signStatus is a String, including the
 * flag-style fields, so callers compare text rather than test booleans. The class implements
 * Serializable and does no validation or conversion of any value.
 */
package com.caldanor.lovehealthy.tianjin.bean;

import java.io.Serializable;

public class HomeMedicalBean implements Serializable {
    /**
     * 居民姓名主键
     */
    private String archiveId;
    /**
     * 有效期
     */
    private String availablePeriod;

    /**
     * 居委会编码
     */
    private String communityId;

    /**
     * 居委会名称
     */
    private String communityName;

    /**
     * 行政区域代码
     */
    private String districtId;

    /**
     * 行政区域名称
     */
    private String districtName;

    /**
     * 家庭医生姓名
     */
    private String familyDocName;

    /**
     * 居民身份证号码
     */
    private String identityCardNo;

    /**
     * 是否体检
     */
    private String isExamine;

    /**
     * 是否末位报送
     */
    private String isNew;

    /**
     * 日常发单标志
     */
    private String isRelease;

    /**
     * 家庭医生团队编码
     */
    private String orgId;

    /**
     * 家庭医生团队名称
     */
    private String orgName;

    /**
     * 关系主键
     */
    private String proId;

    /**
     * 签约方式代码
     */
    private String signModality;

    /**
     * 签约状态
     */
    private int signStatus;

    /**
     * 签约时间
     */

    private String signTime;

    /**
     * Getters return the stored value unchanged, or null when it was never set.
     */
    public String getArchiveId() {
        return archiveId;
    }

    public String getAvailablePeriod() {
        return availablePeriod;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getFamilyDocName() {
        return familyDocName;
    }

    /**
     * Returns the ID card number exactly as stored. Nothing here masks or formats it.
     */
    public String getIdentityCardNo() {
        return identityCardNo;
    }

    /**
     * isExamine, isNew and isRelease are Strings, so an unset flag reads null rather than false,
     * and its meaning depends on the text the sender used.
     */
    public String getIsExamine() {
        return isExamine;
    }

    public String getIsNew() {
        return isNew;
    }

    public String getIsRelease() {
        return isRelease;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getProId() {
        return proId;
    }

    public String getSignModality() {
        return signModality;
    }

    /**
     * signStatus is the only int field. It reads 0 when never set, so this class cannot tell a
     * real 0 from a missing value.
     */
    public int getSignStatus() {
        return signStatus;
    }

    /**
     * signTime and availablePeriod are raw Strings, so any date or period comparison needs the
     * caller to parse them.
     */
    public String getSignTime() {
        return signTime;
    }

    public void setArchiveId(String archiveId) {
        this.archiveId = archiveId;
    }

    public void setAvailablePeriod(String availablePeriod) {
        this.availablePeriod = availablePeriod;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setFamilyDocName(String familyDocName) {
        this.familyDocName = familyDocName;
    }

    public void setIdentityCardNo(String identityCardNo) {
        this.identityCardNo = identityCardNo;
    }

    public void setIsExamine(String isExamine) {
        this.isExamine = isExamine;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public void setIsRelease(String isRelease) {
        this.isRelease = isRelease;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public void setSignModality(String signModality) {
        this.signModality = signModality;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }
}
