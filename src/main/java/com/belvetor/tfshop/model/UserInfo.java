/*
 * Holds a user's identity and display fields as a mutable bean with no logic. It does not
 * implement Serializable, so ObjectOutputStream would reject an instance with
 * NotSerializableException.
 */
package com.belvetor.tfshop.model;

/**
 * 用户实体
 */
public class UserInfo {

    /**
     * Two identifiers coexist: the int id reads 0 when unset, while pkid is a String that stays
     * null, and nothing keeps the two in step.
     */
    private int id;
    private String pkid;
    private String f_mi_img;
    private String f_mi_account_number;
    private String f_mi_name;
    private String f_mi_phone;

    @Override
    public String toString() {
        // f_mi_phone is the one field left out of this text.
        return "UserInfo [id=" + id
                + ", pkid=" + pkid
                + ", f_mi_img=" + f_mi_img
                + ", f_mi_account_number=" + f_mi_account_number
                + ", f_mi_name=" + f_mi_name + "]";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public String getF_mi_img() {
        return f_mi_img;
    }

    public void setF_mi_img(String f_mi_img) {
        this.f_mi_img = f_mi_img;
    }

    public String getF_mi_account_number() {
        return f_mi_account_number;
    }

    public void setF_mi_account_number(String f_mi_account_number) {
        this.f_mi_account_number = f_mi_account_number;
    }

    public String getF_mi_name() {
        return f_mi_name;
    }

    public void setF_mi_name(String f_mi_name) {
        this.f_mi_name = f_mi_name;
    }

    public String getF_mi_phone() {
        return f_mi_phone;
    }

    public void setF_mi_phone(String f_mi_phone) {
        this.f_mi_phone = f_mi_phone;
    }
}
