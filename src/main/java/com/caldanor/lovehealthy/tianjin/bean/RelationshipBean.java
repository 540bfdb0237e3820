package com.caldanor.lovehealthy.tianjin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One top-level relation with its second-level relations. The list is cached with
 * AppStorage.writeTopic, hence Serializable. The first entry's updateTime stands for the whole
 * list.
 */
public class RelationshipBean implements Serializable {

    private String name;
    private String updateTime;
    private List<SecondRelationshipBean> secondList;

    public String getName() {
        return name;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public List<SecondRelationshipBean> getSecondList() {
        return secondList;
    }

    /**
     * A second-level relation. name may itself contain "/" (a third level), and code is the
     * relation code that is submitted.
     */
    public static class SecondRelationshipBean implements Serializable {

        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
