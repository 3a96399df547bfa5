/*
 * Describes one named spec with its own identifier, a list of selectable Value options and a list
 * of AttrDetail entries. Both lists are held by reference and stay null until set. Value is a
 * static nested class, so options can be built and serialized without an enclosing SpecInfo, and
 * each option carries its own selected flag.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品规格实体
 *
 */
public class SpecInfo implements Serializable{
    private String pkid;
    private String f_name;
    private String f_rile_number;
    private List<Value> values;
    private List<AttrDetail> attrDetails;

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public String getF_name() {
        return f_name;
    }

    public void setF_name(String f_name) {
        this.f_name = f_name;
    }

    public String getF_rile_number() {
        return f_rile_number;
    }

    public void setF_rile_number(String f_rile_number) {
        this.f_rile_number = f_rile_number;
    }

    public List<Value> getValues() {
        return values;
    }

    public void setValues(List<Value> values) {
        this.values = values;
    }

    public List<AttrDetail> getAttrDetails() {
        return attrDetails;
    }

    public void setAttrDetails(List<AttrDetail> attrDetails) {
        this.attrDetails = attrDetails;
    }

    /**
     * Selection is kept per Value object, and nothing here clears the other options when one is
     * selected, so limiting a spec to one choice is up to the caller.
     */
    public static class Value implements Serializable {
        /**
         * The explicit false matches Java's default, and setSelected is the only way to change it.
         */
        private boolean isSelected = false;
        private String pkid;
        private String f_name;

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getPkid() {
            return pkid;
        }

        public void setPkid(String pkid) {
            this.pkid = pkid;
        }

        public String getF_name() {
            return f_name;
        }

        public void setF_name(String f_name) {
            this.f_name = f_name;
        }
    }

}
