package com.caldanor.lovehealthy.tianjin.bean;

import java.util.List;

/**
 * Response of the protocol list: code 0 with the agreements in items.
 */
public class AgreementBean {

    private int code;
    private List<ItemsBean> items;

    public int getCode() {
        return code;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * One agreement row. context holds the URL of the agreement page, not an Android Context.
     */
    public static class ItemsBean {

        private String name;
        private String iconUrl;
        private String context;

        public String getName() {
            return name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getContext() {
            return context;
        }
    }
}
