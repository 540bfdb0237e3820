/*
 * Holds a list of institutions: an envelope with code, result and message wraps ItemsBean entries.
 * Each entry has id, name, address, telephone, level, distinct and pic as Strings, plus two pairs
 * of coordinates as doubles. Coordinates read 0.0 when never set, so a point at 0,0 cannot be told
 * apart from missing data. Both the envelope and its entries implement Serializable.
 */
package com.caldanor.lovehealthy.tianjin.bean;

import java.io.Serializable;
import java.util.List;

public class InstitutionPostionBean implements Serializable {

    private int code;
    private String result;
    private String message;
    private List<ItemsBean> items;

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * One institution entry. It does not override equals or hashCode, so two entries with the same
     * id still count as different objects in lists and sets.
     */
    public static class ItemsBean implements Serializable {

        private String id;
        private String level;
        private String distinct;
        private String pic;
        /**
         * glongitude goes with glatitude and blongitude with blatitude. Keep the two pairs apart,
         * because a point built from one g value and one b value belongs to neither pair.
         */
        private double glongitude;
        private double blongitude;
        private String address;
        private String name;
        private String telephone;
        private double blatitude;
        private double glatitude;

        public String getId() {
            return id;
        }

        public String getLevel() {
            return level;
        }

        public String getDistinct() {
            return distinct;
        }

        public String getPic() {
            return pic;
        }

        public double getGlongitude() {
            return glongitude;
        }

        public double getBlongitude() {
            return blongitude;
        }

        public String getAddress() {
            return address;
        }

        public String getName() {
            return name;
        }

        public String getTelephone() {
            return telephone;
        }

        public double getBlatitude() {
            return blatitude;
        }

        public double getGlatitude() {
            return glatitude;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setDistinct(String distinct) {
            this.distinct = distinct;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setGlongitude(double glongitude) {
            this.glongitude = glongitude;
        }

        public void setBlongitude(double blongitude) {
            this.blongitude = blongitude;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public void setBlatitude(double blatitude) {
            this.blatitude = blatitude;
        }

        public void setGlatitude(double glatitude) {
            this.glatitude = glatitude;
        }
    }
}
