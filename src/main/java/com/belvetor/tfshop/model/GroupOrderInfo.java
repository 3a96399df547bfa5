/*
 * Holds one order record as a mutable bean: twenty-three private fields, each read and written
 * through a matching getter and setter, plus a toString that prints every field. No method
 * validates, converts or derives anything, so whatever a caller stores is returned unchanged, and
 * fields never set read as null, or 0 for the single int. Amounts, counts and times are all kept
 * as text, so any arithmetic or time comparison must parse them first. Implementing Serializable
 * lets Java serialization write instances, but that works only if the stored list and its elements
 * are serializable too.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the serialization runtime computes one from the class shape.
 * Adding, removing or retyping a field changes that value, and reading back an instance written
 * before the change then fails with InvalidClassException.
 */
public class GroupOrderInfo implements Serializable {

    private String f_address;
    /**
     * Freight, goods, order and original amounts are Strings, for example "12.50". Nothing here
     * checks their format, and summing them needs parsing, such as new BigDecimal("12.50").
     */
    private String f_amount_freight;
    private String f_amount_of_goods;
    private String f_buyer_del_status;
    /**
     * The commodity count is text as well, so "10" and "9" compare by characters unless converted
     * to numbers first.
     */
    private String f_commdity_count;
    private String f_consignee;
    private String f_del_seller_status;
    private String f_mi_name;
    private String f_order_amount;
    private String f_order_code;
    private String pkid;
    /**
     * The only primitive field, so it starts at 0 and reads 0 until set; an unset status cannot be
     * told apart from a status of 0. No code here keeps f_order_statue_name in step with this
     * number.
     */
    private int f_order_statue;
    private String f_order_statue_name;
    private String f_order_type;
    private String f_phone;
    private String f_seller_name;
    private String fk_member_information_id;
    private String fk_member_seller_id;
    /**
     * Stays null until setBuyinformationlist is called, so callers must check for null before
     * iterating.
     */
    private List<BuyInformationListInfo> buyinformationlist;
    private String f_whether_evaluation;
    /**
     * Creation and payment times are plain Strings; this class never parses them, so ordering or
     * comparing them is left to callers.
     */
    private String f_create_time;
    private String f_original_amount;
    private String f_payment_time;

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    /**
     * Returns the stored reference itself, not a copy, so adding to or removing from the returned
     * list changes this order's contents.
     */
    public List<BuyInformationListInfo> getBuyinformationlist() {
        return buyinformationlist;
    }

    /**
     * Keeps the caller's list reference as is, with no copy. Later changes the caller makes to
     * that list show up here, and passing null makes the getter return null.
     */
    public void setBuyinformationlist(List<BuyInformationListInfo> buyinformationlist) {
        this.buyinformationlist = buyinformationlist;
    }

    public String getF_address() {
        return f_address;
    }

    public void setF_address(String f_address) {
        this.f_address = f_address;
    }

    public String getF_amount_freight() {
        return f_amount_freight;
    }

    public void setF_amount_freight(String f_amount_freight) {
        this.f_amount_freight = f_amount_freight;
    }

    public String getF_amount_of_goods() {
        return f_amount_of_goods;
    }

    public void setF_amount_of_goods(String f_amount_of_goods) {
        this.f_amount_of_goods = f_amount_of_goods;
    }

    public String getF_buyer_del_status() {
        return f_buyer_del_status;
    }

    public void setF_buyer_del_status(String f_buyer_del_status) {
        this.f_buyer_del_status = f_buyer_del_status;
    }

    public String getF_commdity_count() {
        return f_commdity_count;
    }

    public void setF_commdity_count(String f_commdity_count) {
        this.f_commdity_count = f_commdity_count;
    }

    public String getF_consignee() {
        return f_consignee;
    }

    public void setF_consignee(String f_consignee) {
        this.f_consignee = f_consignee;
    }

    public String getF_del_seller_status() {
        return f_del_seller_status;
    }

    public void setF_del_seller_status(String f_del_seller_status) {
        this.f_del_seller_status = f_del_seller_status;
    }

    public String getF_mi_name() {
        return f_mi_name;
    }

    public void setF_mi_name(String f_mi_name) {
        this.f_mi_name = f_mi_name;
    }

    public String getF_order_amount() {
        return f_order_amount;
    }

    public void setF_order_amount(String f_order_amount) {
        this.f_order_amount = f_order_amount;
    }

    public String getF_order_code() {
        return f_order_code;
    }

    public void setF_order_code(String f_order_code) {
        this.f_order_code = f_order_code;
    }

    public int getF_order_statue() {
        return f_order_statue;
    }

    /**
     * Accepts any int; no range is enforced and the status name is not updated to match.
     */
    public void setF_order_statue(int f_order_statue) {
        this.f_order_statue = f_order_statue;
    }

    public String getF_order_statue_name() {
        return f_order_statue_name;
    }

    public void setF_order_statue_name(String f_order_statue_name) {
        this.f_order_statue_name = f_order_statue_name;
    }

    public String getF_order_type() {
        return f_order_type;
    }

    public void setF_order_type(String f_order_type) {
        this.f_order_type = f_order_type;
    }

    public String getF_phone() {
        return f_phone;
    }

    public void setF_phone(String f_phone) {
        this.f_phone = f_phone;
    }

    public String getF_seller_name() {
        return f_seller_name;
    }

    public void setF_seller_name(String f_seller_name) {
        this.f_seller_name = f_seller_name;
    }

    public String getFk_member_information_id() {
        return fk_member_information_id;
    }

    public void setFk_member_information_id(String fk_member_information_id) {
        this.fk_member_information_id = fk_member_information_id;
    }

    public String getFk_member_seller_id() {
        return fk_member_seller_id;
    }

    public void setFk_member_seller_id(String fk_member_seller_id) {
        this.fk_member_seller_id = fk_member_seller_id;
    }

    public String getF_whether_evaluation() {
        return f_whether_evaluation;
    }

    public void setF_whether_evaluation(String f_whether_evaluation) {
        this.f_whether_evaluation = f_whether_evaluation;
    }

    public String getF_create_time() {
        return f_create_time;
    }

    public void setF_create_time(String f_create_time) {
        this.f_create_time = f_create_time;
    }

    public String getF_original_amount() {
        return f_original_amount;
    }

    public void setF_original_amount(String f_original_amount) {
        this.f_original_amount = f_original_amount;
    }

    public String getF_payment_time() {
        return f_payment_time;
    }

    public void setF_payment_time(String f_payment_time) {
        this.f_payment_time = f_payment_time;
    }

    /**
     * Prints all twenty-three fields in declaration order. Null fields appear as the text null
     * through string concatenation, and the list is rendered by its own toString, which calls each
     * element's toString. The opening literal ends in a space and the first label starts with one,
     * so output begins "GroupOrderInfo [  f_address=" with two spaces.
     */
    @Override
    public String toString() {
        return "GroupOrderInfo [ " +
                " f_address=" + f_address +
                ", f_amount_freight=" + f_amount_freight +
                ", f_amount_of_goods=" + f_amount_of_goods +
                ", f_buyer_del_status=" + f_buyer_del_status +
                ", f_commdity_count=" + f_commdity_count +
                ", f_consignee=" + f_consignee +
                ", f_del_seller_status=" + f_del_seller_status +
                ", f_mi_name=" + f_mi_name +
                ", f_order_amount=" + f_order_amount +
                ", f_order_code=" + f_order_code +
                ", pkid=" + pkid +
                ", f_order_statue=" + f_order_statue +
                ", f_order_statue_name=" + f_order_statue_name +
                ", f_order_type=" + f_order_type +
                ", f_phone=" + f_phone +
                ", f_seller_name=" + f_seller_name +
                ", fk_member_information_id=" + fk_member_information_id +
                ", fk_member_seller_id=" + fk_member_seller_id +
                ", buyinformationlist=" + buyinformationlist +
                ", f_whether_evaluation=" + f_whether_evaluation +
                ", f_create_time=" + f_create_time +
                ", f_original_amount=" + f_original_amount +
                ", f_payment_time=" + f_payment_time +
                "]";
    }
}
