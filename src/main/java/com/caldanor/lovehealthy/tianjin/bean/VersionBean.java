package com.caldanor.lovehealthy.tianjin.bean;

/**
 * Response of the current app version check.
 */
public class VersionBean {

    private int code;
    private ItemBean item;

    public int getCode() {
        return code;
    }

    public ItemBean getItem() {
        return item;
    }

    /**
     * The latest release: versionCode is compared with the installed version code, packagePath is
     * the APK to download, and necessary marks a forced update. The *Protocol fields are the
     * current versions of the user, privacy and child privacy agreements.
     */
    public static class ItemBean {

        private int versionCode;
        private String versionName;
        private String description;
        private String packagePath;
        private boolean necessary;
        private int userProtocol;
        private int privacyProtocol;
        private int childPrivacyProtocol;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getDescription() {
            return description;
        }

        public String getPackagePath() {
            return packagePath;
        }

        public boolean isNecessary() {
            return necessary;
        }

        public int getUserProtocol() {
            return userProtocol;
        }

        public int getPrivacyProtocol() {
            return privacyProtocol;
        }

        public int getChildPrivacyProtocol() {
            return childPrivacyProtocol;
        }
    }
}
