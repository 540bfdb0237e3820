package com.caldanor.lovehealthy.tianjin.bean;

import java.io.Serializable;

/**
 * A third-party app and the user's grant to it. Passed to ThirdPartyAuthFragment in its
 * arguments, hence Serializable. id is the app code sent when granting; appId is the id sent
 * when revoking. pna is the protocol name and pur its page URL. content lists the granted
 * permissions.
 */
public class ThirdAppAuthBean implements Serializable {

    private String id;
    private String appId;
    private String name;
    private String logoUrl;
    private String pna;
    private String pur;
    private String[] content;
    private String grantTime;
    private boolean granted;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getPna() {
        return pna;
    }

    public String getPur() {
        return pur;
    }

    public String[] getContent() {
        return content;
    }

    public String getGrantTime() {
        return grantTime;
    }

    public boolean isGranted() {
        return granted;
    }
}
