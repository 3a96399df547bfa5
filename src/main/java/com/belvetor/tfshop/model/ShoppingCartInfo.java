/*
 * Groups a list of CommodityInfo entries under one owner record with company, member name, coupon
 * and selection fields, as a serializable mutable bean. ShoppingCarts holds a list of these, so
 * the nesting runs ShoppingCarts to ShoppingCartInfo to CommodityInfo. The setter stores the list
 * reference and the getter returns that same reference, so changes made through the returned list
 * show up in this object.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * 购物商品实体对象
 */
public class ShoppingCartInfo implements Serializable {
    private String pkid;
    private String f_cs_company_name;
    private String f_cs_company;
    /**
     * The field starts with a capital F while its accessors are getF_mi_name/setF_mi_name, so bean
     * introspection sees property f_mi_name but anything mapping by field name sees F_mi_name.
     */
    private String F_mi_name;
    private boolean isrole;
    /**
     * Serializing this object succeeds only if the list implementation and each CommodityInfo in
     * it are serializable. The list may be null, which toString prints as null.
     */
    private List<CommodityInfo> commoditylist;
    private boolean isChecked;
    private String cpkid;
    private String couponName;
    private String couponId;

    /**
     * The getter is named isIsrole, so bean introspection reports the property as isrole.
     */
    public boolean isIsrole() {
        return isrole;
    }

    public void setIsrole(boolean isrole) {
        this.isrole = isrole;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCpkid() {
        return cpkid;
    }

    public void setCpkid(String cpkid) {
        this.cpkid = cpkid;
    }

    public List<CommodityInfo> getCommoditylist() {
        return commoditylist;
    }

    public void setCommoditylist(List<CommodityInfo> commoditylist) {
        this.commoditylist = commoditylist;
    }

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public String getF_mi_name() {
        return F_mi_name;
    }

    public void setF_mi_name(String f_mi_name) {
        this.F_mi_name = f_mi_name;
    }

    public String getF_cs_company_name() {
        return f_cs_company_name;
    }

    public void setF_cs_company_name(String f_cs_company_name) {
        this.f_cs_company_name = f_cs_company_name;
    }

    public String getF_cs_company() {
        return f_cs_company;
    }

    public void setF_cs_company(String f_cs_company) {
        this.f_cs_company = f_cs_company;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public String toString() {
        return "ShoppingCarts [  pkid=" + pkid
                + ", f_cs_company_name=" + f_cs_company_name
                + ", f_cs_company=" + f_cs_company
                + ", F_mi_name=" + F_mi_name
                + ", commoditylist=" + commoditylist
                + ", isChecked=" + isChecked
                + ", cpkid=" + cpkid
                + ", couponName=" + couponName
                + ", couponId=" + couponId
                + "]";
    }
}
