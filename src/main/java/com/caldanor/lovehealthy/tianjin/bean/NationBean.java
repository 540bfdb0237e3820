package com.caldanor.lovehealthy.tianjin.bean;

/**
 * Response of a nation lookup by id. Its item reuses NationListBean.ItemsBean.
 */
public class NationBean {

    private int code;
    private NationListBean.ItemsBean item;

    public int getCode() {
        return code;
    }

    public NationListBean.ItemsBean getItem() {
        return item;
    }
}
