/*
 * Holds one merchant's profile: name, logo, address, main goods, licence attachment, registration
 * time, contact phone and QQ, responsible person, grade key and grade, follow count, a follow flag
 * and several counters. Types are mixed: the follow count and grade are Strings while the other
 * counters are ints. Every field is set on its own; none is computed from the others here,
 * including c_count. With no constructor declared, the object starts with nulls, zeros and false.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

/**
 * @description 商户
 * @function 统一pkid 及其他
 */
public class ShopInfo implements Serializable {

    private String pkid;                //ID 商户信息
    private String f_ms_name;            //商家名称
    private String f_ms_logo;            //商家头像
    /**
     * Grade key, stored beside the grade text f_mg_grade; nothing keeps the two consistent.
     */
    private String fk_membership_grade_id;//商户评级（外键）
    /**
     * Member key, held next to the member phone f_mi_phone; the class does not check that the two
     * belong together.
     */
    private String fk_member_information_id;
    private String f_mi_phone;            //手机号码 会员信息
    private String f_ms_resposible_person;//负责人
    private String f_ms_qq;                //qq号
    /**
     * A count held as text: arithmetic needs parsing, a null or non-numeric value fails at that
     * point, and text sorting puts "10" before "9".
     */
    private String gz_count;            //关注数
    private String f_mg_grade;            //商户星级
    /**
     * Defaults to false; with the accessor isConcern(), introspection sees a property named
     * "concern".
     */
    private boolean concern;
    /**
     * Counters default to 0, so an unset counter reads as a real zero.
     */
    private int ud_c_count;            //爆款次数
    private int price_c_count;            //低价次数
    /**
     * Commented as an average but set directly; as an int it holds no fraction, so (3 + 4) / 2 in
     * int arithmetic would be stored as 3.
     */
    private int c_count;                //平均值
    private String f_ms_address;        //商家地址
    private String f_ms_sales_goods;    //主营商品
    /**
     * Licence attachment reference, kept as a string and not resolved here.
     */
    private String f_ms_mlp_annex;        //营业执照
    private String f_create_time;        //注册时间
    /**
     * No format is imposed; whatever string the caller sets is returned unchanged.
     */
    private String real_name_authentication;
    /**
     * Counter used for search-related purchases; like the other counters it is independent of
     * them.
     */
    private int buy_c_count;//搜索关联购买用

    public int getBuy_c_count() {
        return buy_c_count;
    }

    public void setBuy_c_count(int buy_c_count) {
        this.buy_c_count = buy_c_count;
    }

    public String getReal_name_authentication() {
        return real_name_authentication;
    }

    public void setReal_name_authentication(String real_name_authentication) {
        this.real_name_authentication = real_name_authentication;
    }

    public String getF_ms_address() {
        return f_ms_address;
    }

    public void setF_ms_address(String f_ms_address) {
        this.f_ms_address = f_ms_address;
    }

    public String getF_ms_sales_goods() {
        return f_ms_sales_goods;
    }

    public void setF_ms_sales_goods(String f_ms_sales_goods) {
        this.f_ms_sales_goods = f_ms_sales_goods;
    }

    public String getF_ms_mlp_annex() {
        return f_ms_mlp_annex;
    }

    public void setF_ms_mlp_annex(String f_ms_mlp_annex) {
        this.f_ms_mlp_annex = f_ms_mlp_annex;
    }

    public String getF_create_time() {
        return f_create_time;
    }

    public void setF_create_time(String f_create_time) {
        this.f_create_time = f_create_time;
    }

    public String getF_ms_name() {
        return f_ms_name;
    }

    public void setF_ms_name(String f_ms_name) {
        this.f_ms_name = f_ms_name;
    }

    public String getF_ms_logo() {
        return f_ms_logo;
    }

    public void setF_ms_logo(String f_ms_logo) {
        this.f_ms_logo = f_ms_logo;
    }

    public String getFk_membership_grade_id() {
        return fk_membership_grade_id;
    }

    public void setFk_membership_grade_id(String fk_membership_grade_id) {
        this.fk_membership_grade_id = fk_membership_grade_id;
    }

    public String getFk_member_information_id() {
        return fk_member_information_id;
    }

    public void setFk_member_information_id(String fk_member_information_id) {
        this.fk_member_information_id = fk_member_information_id;
    }

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public String getF_mi_phone() {
        return f_mi_phone;
    }

    public void setF_mi_phone(String f_mi_phone) {
        this.f_mi_phone = f_mi_phone;
    }

    public String getF_ms_resposible_person() {
        return f_ms_resposible_person;
    }

    public void setF_ms_resposible_person(String f_ms_resposible_person) {
        this.f_ms_resposible_person = f_ms_resposible_person;
    }

    public String getF_ms_qq() {
        return f_ms_qq;
    }

    public void setF_ms_qq(String f_ms_qq) {
        this.f_ms_qq = f_ms_qq;
    }

    public String getGz_count() {
        return gz_count;
    }

    public void setGz_count(String gz_count) {
        this.gz_count = gz_count;
    }

    public String getF_mg_grade() {
        return f_mg_grade;
    }

    public void setF_mg_grade(String f_mg_grade) {
        this.f_mg_grade = f_mg_grade;
    }

    public boolean isConcern() {
        return concern;
    }

    public void setConcern(boolean concern) {
        this.concern = concern;
    }

    public int getUd_c_count() {
        return ud_c_count;
    }

    public void setUd_c_count(int ud_c_count) {
        this.ud_c_count = ud_c_count;
    }

    public int getPrice_c_count() {
        return price_c_count;
    }

    public void setPrice_c_count(int price_c_count) {
        this.price_c_count = price_c_count;
    }

    public int getC_count() {
        return c_count;
    }

    public void setC_count(int c_count) {
        this.c_count = c_count;
    }


    @Override
    public String toString() {
        // Includes all twenty fields, the phone number and QQ among them, so any receiver of this
        // string also receives those contact details.
        return "EnterpriseInfo [id=" + pkid + ", f_ms_name=" + f_ms_name + ", f_ms_logo=" + f_ms_logo + ", fk_membership_grade_id=" + fk_membership_grade_id + ", fk_member_information_id=" + fk_member_information_id
                + ", f_mi_phone=" + f_mi_phone + ", f_ms_resposible_person=" + f_ms_resposible_person + ", f_ms_qq=" + f_ms_qq + ", gz_count=" + gz_count + ", f_mg_grade=" + f_mg_grade + ", concern=" + concern
                + ", ud_c_count=" + ud_c_count + ", price_c_count=" + price_c_count + ", c_count=" + c_count + ", f_ms_address=" + f_ms_address + ", f_ms_sales_goods=" + f_ms_sales_goods + ", f_ms_mlp_annex=" + f_ms_mlp_annex
                + ", f_create_time=" + f_create_time + ", real_name_authentication=" + real_name_authentication + ", buy_c_count=" + buy_c_count +
                "]";
    }

}
