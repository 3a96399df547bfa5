/*
 * Holds one tender record of five String fields in a serializable bean. Each accessor only stores
 * or returns a value, and f_ti_date is kept as text, so no date validation or parsing happens
 * here.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

/**
 * 采购信息实体对象
 */
public class TenderInfo implements Serializable {

    private String pkid;
    private String f_ti_title;
    private String f_ti_date;
    private String f_ti_place;
    private String f_mi_name;

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public String getF_ti_title() {
        return f_ti_title;
    }

    public void setF_ti_title(String f_ti_title) {
        this.f_ti_title = f_ti_title;
    }

    public String getF_ti_date() {
        return f_ti_date;
    }

    public void setF_ti_date(String f_ti_date) {
        this.f_ti_date = f_ti_date;
    }

    public String getF_ti_place() {
        return f_ti_place;
    }

    public void setF_ti_place(String f_ti_place) {
        this.f_ti_place = f_ti_place;
    }

    public String getF_mi_name() {
        return f_mi_name;
    }

    public void setF_mi_name(String f_mi_name) {
        this.f_mi_name = f_mi_name;
    }

    @Override
    public String toString() {
        // Builds a single bracketed line from all five fields in declaration order, and a null
        // field prints as null.
        return "TenderInfo [ " + " pkid=" + pkid
                + ", f_ti_title=" + f_ti_title
                + ", f_ti_date=" + f_ti_date
                + ", f_ti_place=" + f_ti_place
                + ", f_mi_name=" + f_mi_name + "]";
    }
}
