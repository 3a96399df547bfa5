/*
 * Holds one version record in a serializable bean whose accessors only store and return values.
 * The version number and f_uv_toupdate are ints, so they compare numerically (10 ranks above 9,
 * which a String comparison would get backwards) and read 0 when unset. The other fields are
 * Strings that stay null until set.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

/**
 * 版本记录实体
 */
public class Version implements Serializable {

    private String pkid;
    private String f_uv_name;
    private int f_uv_version;
    private String f_uv_upload_address;
    private String f_uv_explain;
    private int f_uv_toupdate;

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public String getF_uv_name() {
        return f_uv_name;
    }

    public void setF_uv_name(String f_uv_name) {
        this.f_uv_name = f_uv_name;
    }

    public int getF_uv_version() {
        return f_uv_version;
    }

    public void setF_uv_version(int f_uv_version) {
        this.f_uv_version = f_uv_version;
    }

    public String getF_uv_upload_address() {
        return f_uv_upload_address;
    }

    public void setF_uv_upload_address(String f_uv_upload_address) {
        this.f_uv_upload_address = f_uv_upload_address;
    }

    public String getF_uv_explain() {
        return f_uv_explain;
    }

    public void setF_uv_explain(String f_uv_explain) {
        this.f_uv_explain = f_uv_explain;
    }

    public int getF_uv_toupdate() {
        return f_uv_toupdate;
    }

    public void setF_uv_toupdate(int f_uv_toupdate) {
        this.f_uv_toupdate = f_uv_toupdate;
    }

    @Override
    public String toString() {
        // Prints all six fields in declaration order, with null Strings shown as null.
        return "Version [ " + " pkid=" + pkid
                + ", f_uv_name=" + f_uv_name
                + ", f_uv_version=" + f_uv_version
                + ", f_uv_upload_address=" + f_uv_upload_address
                + ", f_uv_explain=" + f_uv_explain
                + ", f_uv_toupdate=" + f_uv_toupdate + "]";
    }
}
