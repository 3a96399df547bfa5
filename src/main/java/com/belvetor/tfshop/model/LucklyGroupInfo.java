/*
 * Holds one record of nine private String fields with plain getters and setters and a toString
 * that prints all nine. The price and the begin and end times are text too, so doing arithmetic on
 * f_bi_buy_price, or checking whether a moment falls between f_bi_begin_time and f_bi_end_time,
 * requires parsing them elsewhere.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

public class LucklyGroupInfo implements Serializable {
    private String f_bi_name;
    /**
     * A single String rather than a collection; this class never splits or parses its contents.
     */
    private String f_bi_goods_list;
    private String f_bi_buy_price;
    /**
     * The begin and end times compare as text, so "9:00" sorts after "10:00" unless both use a
     * fixed-width format or are parsed first.
     */
    private String f_bi_end_time;
    private String f_bi_begin_time;
    private String pkid;
    private String fk_commodity_classification_id;
    private String fk_member_information_id;
    private String f_cp_address;

    public String getF_bi_name() {
        return f_bi_name;
    }

    public void setF_bi_name(String f_bi_name) {
        this.f_bi_name = f_bi_name;
    }

    public String getF_bi_goods_list() {
        return f_bi_goods_list;
    }

    public void setF_bi_goods_list(String f_bi_goods_list) {
        this.f_bi_goods_list = f_bi_goods_list;
    }

    public String getF_bi_buy_price() {
        return f_bi_buy_price;
    }

    public void setF_bi_buy_price(String f_bi_buy_price) {
        this.f_bi_buy_price = f_bi_buy_price;
    }

    public String getF_bi_end_time() {
        return f_bi_end_time;
    }

    public void setF_bi_end_time(String f_bi_end_time) {
        this.f_bi_end_time = f_bi_end_time;
    }

    public String getF_bi_begin_time() {
        return f_bi_begin_time;
    }

    public void setF_bi_begin_time(String f_bi_begin_time) {
        this.f_bi_begin_time = f_bi_begin_time;
    }

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public String getFk_commodity_classification_id() {
        return fk_commodity_classification_id;
    }

    public void setFk_commodity_classification_id(String fk_commodity_classification_id) {
        this.fk_commodity_classification_id = fk_commodity_classification_id;
    }

    public String getFk_member_information_id() {
        return fk_member_information_id;
    }

    public void setFk_member_information_id(String fk_member_information_id) {
        this.fk_member_information_id = fk_member_information_id;
    }

    public String getF_cp_address() {
        return f_cp_address;
    }

    public void setF_cp_address(String f_cp_address) {
        this.f_cp_address = f_cp_address;
    }

    /**
     * Output is labelled CommodityInfo and shows pkid under id. All nine fields are printed, with
     * unset ones shown as null.
     */
    @Override
    public String toString() {
        return "CommodityInfo [id=" + pkid + ", f_bi_name=" + f_bi_name
                + ", f_bi_goods_list=" + f_bi_goods_list + ", f_bi_buy_price=" + f_bi_buy_price
                + ", f_bi_end_time=" + f_bi_end_time
                + ", f_bi_begin_time=" + f_bi_begin_time
                + ", fk_commodity_classification_id=" + fk_commodity_classification_id
                + ", fk_member_information_id=" + fk_member_information_id
                + ", f_cp_address=" +  f_cp_address + "]";
    }
}
