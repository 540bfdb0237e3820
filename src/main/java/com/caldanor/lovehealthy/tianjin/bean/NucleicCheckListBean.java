package com.caldanor.lovehealthy.tianjin.bean;

import java.io.Serializable;

/**
 * One testing organisation. Lists of these travel in fragment arguments, hence Serializable.
 * county is matched against the selected area name.
 */
public class NucleicCheckListBean implements Serializable {

    private String organName;
    private String county;
    private String contactNum;
    private String address;
    private String workTime;

    public String getOrganName() {
        return organName;
    }

    public String getCounty() {
        return county;
    }

    public String getContactNum() {
        return contactNum;
    }

    public String getAddress() {
        return address;
    }

    public String getWorkTime() {
        return workTime;
    }
}
