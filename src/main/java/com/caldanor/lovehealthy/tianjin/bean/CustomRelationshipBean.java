/*
 * Pairs a relationship name with a focus flag. The only constructor takes the name and starts
 * isFocus at false, and both values can be changed later through their setters.
 */
package com.caldanor.lovehealthy.tianjin.bean;

public class CustomRelationshipBean {
    private String RelationshipName;
    private boolean isFocus;

    public  CustomRelationshipBean(String name){
        RelationshipName = name;
        isFocus = false;
    }
    public String getRelationshipName() {
        return RelationshipName;
    }

    public boolean isFocus() {
        return isFocus;
    }

    public void setFocus(boolean focus) {
        isFocus = focus;
    }

    public void setRelationshipName(String relationshipName) {
        this.RelationshipName = relationshipName;
    }
}
