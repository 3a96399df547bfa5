/*
 * One receipt address. Gson fills it from the address list response, and it is put whole into an
 * intent bundle as a Serializable when the user picks it. Gson maps the fields by name with no
 * annotations, so each field name must keep matching its key in the server's JSON.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressInfo implements Serializable {
    private String pkid;
    /**
     * 收货人
     */
    private String f_mra_consignee;
    /**
     * 联系电话
     */
    private String f_mra_phone;
    /**
     * 国家
     */
    private String f_mra_country;
    /**
     * 省
     */
    private String f_mra_province;
    /**
     * 市
     */
    private String f_mra_city;
    /**
     * 区
     */
    private String f_mra_area;
    /**
     * 详细地址
     */
    private String f_mra_full_address;
    /**
     * 是否默认地址(1:默认 0:否)
     */
    private int f_mra_default;

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public String getF_mra_consignee() {
        return f_mra_consignee;
    }

    public void setF_mra_consignee(String f_mra_consignee) {
        this.f_mra_consignee = f_mra_consignee;
    }

    public String getF_mra_phone() {
        return f_mra_phone;
    }

    public void setF_mra_phone(String f_mra_phone) {
        this.f_mra_phone = f_mra_phone;
    }

    public String getF_mra_country() {
        return f_mra_country;
    }

    public void setF_mra_country(String f_mra_country) {
        this.f_mra_country = f_mra_country;
    }

    public String getF_mra_province() {
        return f_mra_province;
    }

    public void setF_mra_province(String f_mra_province) {
        this.f_mra_province = f_mra_province;
    }

    public String getF_mra_city() {
        return f_mra_city;
    }

    public void setF_mra_city(String f_mra_city) {
        this.f_mra_city = f_mra_city;
    }

    public String getF_mra_area() {
        return f_mra_area;
    }

    public void setF_mra_area(String f_mra_area) {
        this.f_mra_area = f_mra_area;
    }

    public String getF_mra_full_address() {
        return f_mra_full_address;
    }

    public void setF_mra_full_address(String f_mra_full_address) {
        this.f_mra_full_address = f_mra_full_address;
    }

    /**
     * Per the field's documented values, 1 marks the default address and 0 any other. Because the
     * field is a primitive int, a response without the key also reads as 0.
     */
    public int getF_mra_default() {
        return f_mra_default;
    }

    public void setF_mra_default(int f_mra_default) {
        this.f_mra_default = f_mra_default;
    }
}
