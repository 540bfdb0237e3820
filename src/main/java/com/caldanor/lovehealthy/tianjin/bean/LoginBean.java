package com.caldanor.lovehealthy.tianjin.bean;

/**
 * Login response. item is what LoginInfoUtil.saveLoginInfo stores; LoginEntityBean and
 * TokenAuthBean carry the same ItemBean.
 */
public class LoginBean {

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
     * The logged-in user: id and token, with the profile in detail. detail may be null.
     */
    public static class ItemBean {

        private String id;
        private String token;
        private DetailBean detail;

        public String getId() {
            return id;
        }

        public String getToken() {
            return token;
        }

        public DetailBean getDetail() {
            return detail;
        }

        /**
         * realAuth and ifFaceUser are Boolean, so a missing value reads as null and is told apart
         * from false.
         */
        public static class DetailBean {

            private String nickName;
            private String mobile;
            private String gender;
            private Boolean realAuth;
            private String account;
            private Boolean ifFaceUser;
            private String imagePath;

            public String getNickName() {
                return nickName;
            }

            public String getMobile() {
                return mobile;
            }

            public String getGender() {
                return gender;
            }

            public Boolean getRealAuth() {
                return realAuth;
            }

            public String getAccount() {
                return account;
            }

            public Boolean getIfFaceUser() {
                return ifFaceUser;
            }

            public String getImagePath() {
                return imagePath;
            }
        }
    }
}
