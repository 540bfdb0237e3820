package com.caldanor.lovehealthy.tianjin.bean;

import java.util.List;

/**
 * Response of the nation list. NationBean carries a single ItemsBean of the same shape.
 */
public class NationListBean {

    private int code;
    private List<ItemsBean> items;

    public int getCode() {
        return code;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * One nation: the id that is submitted and the name that is shown and matched.
     */
    public static class ItemsBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
