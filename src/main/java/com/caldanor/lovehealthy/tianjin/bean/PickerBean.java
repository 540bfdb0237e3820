package com.caldanor.lovehealthy.tianjin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One picker option: desc is the shown text and code the value that is submitted and matched.
 * children holds the next level of a multi-level option and is null for a plain option. Held by
 * Serializable consult beans, hence Serializable itself.
 */
public class PickerBean implements Serializable {

    private String desc;
    private String code;
    private List<PickerBean> children;

    public PickerBean(String desc, String code) {
        this.desc = desc;
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public String getCode() {
        return code;
    }

    public List<PickerBean> getChildren() {
        return children;
    }
}
