/*
 * Packs an id card value, a mobile number and a relation id into one Serializable object. All
 * three are set by the single declared constructor, and idCard and mobile can also be read and
 * replaced afterwards through their getters and setters.
 */
package com.caldanor.lovehealthy.tianjin.bean;

import java.io.Serializable;

public class AuthUpdateBean implements Serializable {
    public AuthUpdateBean(String idCard, String mobile, String relationId) {
        this.idCard = idCard;
        this.mobile = mobile;
        this.relationId = relationId;
    }

    private String idCard;
    private String mobile;
    private String relationId;

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
