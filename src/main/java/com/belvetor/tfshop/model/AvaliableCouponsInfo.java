/*
 * Serializable holder for one coupon row: names, face value, price, type, code, end time and a
 * usable flag, with pkid and fk_vouchers_id kept as separate ids. Each field is set through its
 * own setter with no checks. The double price and int category read 0 when never set, while every
 * string field reads null. The coded meanings of type, usable flag and category live only in the
 * field comments, and nothing here enforces them.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

/**
 * 可以领取的红包的info
 */
@SuppressWarnings("serial")
public class AvaliableCouponsInfo implements Serializable {
    /**
     * 品牌名
     */
    private String f_co_gc_name;
    /**
     * 红包名
     */
    private String f_vouchers_name;
    /**
     * 红包面值
     */
    private String f_vouchers_num;
    /**
     * 红包价格
     */
    private double f_vouchers_price;
    /**
     * 红包类型(1:平台红包 2：商家红包)
     */
    private String f_vouchers_type;
    /**
     * 主键id
     */
    private String pkid;
    /**
     * 对应红包的ID
     */
    private String fk_vouchers_id;
    /**
     * 红包过期时间
     */
    private String f_vouchers_endtime;
    /**
     * 红包code
     */
    private String f_vouchers_code;
    /**
     * 是否可用(-1:过期 1：可用 0：已领取)
     */
    private String f_vouchers_beuse;
    /**
     * 红包面值区分(0：金额 1：折扣)
     */
    private int f_categories_vouchers;

    public String getF_co_gc_name() {
        return f_co_gc_name;
    }

    public void setF_co_gc_name(String f_co_gc_name) {
        this.f_co_gc_name = f_co_gc_name;
    }

    public String getF_vouchers_name() {
        return f_vouchers_name;
    }

    public void setF_vouchers_name(String f_vouchers_name) {
        this.f_vouchers_name = f_vouchers_name;
    }

    /**
     * f_vouchers_num is text while f_vouchers_price is a double, and nothing here keeps the two
     * consistent.
     */
    public String getF_vouchers_num() {
        return f_vouchers_num;
    }

    public void setF_vouchers_num(String f_vouchers_num) {
        this.f_vouchers_num = f_vouchers_num;
    }

    /**
     * Being a double, the price can carry binary rounding error once summed, so format it before
     * display.
     */
    public double getF_vouchers_price() {
        return f_vouchers_price;
    }

    public void setF_vouchers_price(double f_vouchers_price) {
        this.f_vouchers_price = f_vouchers_price;
    }

    public String getF_vouchers_type() {
        return f_vouchers_type;
    }

    public void setF_vouchers_type(String f_vouchers_type) {
        this.f_vouchers_type = f_vouchers_type;
    }

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public String getFk_vouchers_id() {
        return fk_vouchers_id;
    }

    public void setFk_vouchers_id(String fk_vouchers_id) {
        this.fk_vouchers_id = fk_vouchers_id;
    }

    public String getF_vouchers_endtime() {
        return f_vouchers_endtime;
    }

    public void setF_vouchers_endtime(String f_vouchers_endtime) {
        this.f_vouchers_endtime = f_vouchers_endtime;
    }

    public String getF_vouchers_code() {
        return f_vouchers_code;
    }

    public void setF_vouchers_code(String f_vouchers_code) {
        this.f_vouchers_code = f_vouchers_code;
    }

    /**
     * The flag is a String, so test it with equals against the coded values, not with ==.
     */
    public String getF_vouchers_beuse() {
        return f_vouchers_beuse;
    }

    public void setF_vouchers_beuse(String f_vouchers_beuse) {
        this.f_vouchers_beuse = f_vouchers_beuse;
    }

    /**
     * The field comment gives 0 as amount and 1 as discount; any other int is stored unchecked.
     */
    public int getF_categories_vouchers() {
        return f_categories_vouchers;
    }

    public void setF_categories_vouchers(int f_categories_vouchers) {
        this.f_categories_vouchers = f_categories_vouchers;
    }

    @Override
    public String toString() {
        return "CommodityInfo [id=" + pkid + ", f_vouchers_name=" + f_vouchers_name + ", f_vouchers_num=" + f_vouchers_num + ", f_vouchers_price="
                + f_vouchers_price + ", f_vouchers_type=" + f_vouchers_type + ", fk_vouchers_id=" + fk_vouchers_id + ", f_vouchers_endtime=" + f_vouchers_endtime + ","
                + " f_vouchers_code=" + f_vouchers_code+", f_vouchers_beuse=" + f_vouchers_beuse+", f_categories_vouchers=" + f_categories_vouchers+", f_co_gc_name=" + f_co_gc_name + "]";
    }
}
