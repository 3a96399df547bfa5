/*
 * Holds one invoice record as nine private String fields, each with a getter and setter that store
 * and return the value unchanged. f_default and f_title_type are Strings rather than boolean or
 * enum types, so callers must compare their text to act on them. No toString is overridden, so
 * printing an instance shows only its class name and hash code.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the runtime computes one from the fields. Changing the fields
 * stops earlier serialized forms from being read.
 */
public class InvoiceInfo implements Serializable {
    private String f_default;
    private String fk_member_information_id;
    private String f_enterprise_tax;
    private String pkid;
    private String f_title;
    private String f_title_type;
    private String f_enterprise;
    private String f_member_address;
    private String f_remark;

    public String getF_default() {
        return f_default;
    }

    public void setF_default(String f_default) {
        this.f_default = f_default;
    }

    public String getFk_member_information_id() {
        return fk_member_information_id;
    }

    public void setFk_member_information_id(String fk_member_information_id) {
        this.fk_member_information_id = fk_member_information_id;
    }

    public String getF_enterprise_tax() {
        return f_enterprise_tax;
    }

    public void setF_enterprise_tax(String f_enterprise_tax) {
        this.f_enterprise_tax = f_enterprise_tax;
    }

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public String getF_title() {
        return f_title;
    }

    public void setF_title(String f_title) {
        this.f_title = f_title;
    }

    public String getF_title_type() {
        return f_title_type;
    }

    public void setF_title_type(String f_title_type) {
        this.f_title_type = f_title_type;
    }

    public String getF_enterprise() {
        return f_enterprise;
    }

    public void setF_enterprise(String f_enterprise) {
        this.f_enterprise = f_enterprise;
    }

    public String getF_member_address() {
        return f_member_address;
    }

    public void setF_member_address(String f_member_address) {
        this.f_member_address = f_member_address;
    }

    public String getF_remark() {
        return f_remark;
    }

    public void setF_remark(String f_remark) {
        this.f_remark = f_remark;
    }
}
