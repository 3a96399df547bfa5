/*
 * Carries one recommended product row for a listing. It holds the name, spec, code, category and
 * origin as Strings, the current and original price as doubles, sales, review, follow and
 * promotion counts as ints, a grade label and a selection flag. Each field is set on its own and
 * no method derives one from another; nothing computes a discount from the two prices or checks
 * one count against another. Numeric fields start at 0 and the flag at false, so an unset value
 * looks the same as a real zero.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

/**
 *
 * @description 商品（列表） 【首页-推荐商品】
 * @function 统一pkid 及其他
 */
public class RecommendGoodsInfo implements Serializable {

    private String pkid;                    //商品（主键） 统一使用
    private String f_co_name;                //商品名称
    private String f_co_spec;                //规格
    private String f_co_code;                //商家商品编码
    private String f_gc_name;                //商品类目
    /**
     * Price as a binary double, so a value such as 19.9 is stored as the nearest double, and
     * summing several prices can show small rounding differences.
     */
    private double f_co_money;                //商品价格
    private String f_cp_address;            //产地名
    /**
     * Sales count; the default 0 cannot be told apart from a product with no sales.
     */
    private int xl;                            //销量
    private int reviewnum;                    //评论数
    private int concernnum;                    //关注数
    private String f_co_special;            //商品特色
    private String f_constant_name;            //商品级别
    /**
     * The accessors are isChecked()/setChecked(), so JavaBeans introspection sees a property named
     * "checked", not "isChecked".
     */
    private boolean isChecked;                //是否选中
    /**
     * Kept apart from xl; no method here relates the two counts.
     */
    private int f_sc_count;                    //推广购买标识获取数量
    /**
     * Original price, stored next to f_co_money with no check that it is higher; 0.0 means either
     * unset or a zero price.
     */
    private double f_co_money_old;            //原始价格


    public RecommendGoodsInfo() {
        super();
    }


    public double getF_co_money_old() {
        return f_co_money_old;
    }


    public void setF_co_money_old(double f_co_money_old) {
        this.f_co_money_old = f_co_money_old;
    }


    public int getF_sc_count() {
        return f_sc_count;
    }


    public void setF_sc_count(int f_sc_count) {
        this.f_sc_count = f_sc_count;
    }


    public String getF_constant_name() {
        return f_constant_name;
    }


    public void setF_constant_name(String f_constant_name) {
        this.f_constant_name = f_constant_name;
    }


    public String getF_co_special() {
        return f_co_special;
    }

    public void setF_co_special(String f_co_special) {
        this.f_co_special = f_co_special;
    }

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public String getF_co_name() {
        return f_co_name;
    }

    public void setF_co_name(String f_co_name) {
        this.f_co_name = f_co_name;
    }

    public String getF_co_spec() {
        return f_co_spec;
    }

    public void setF_co_spec(String f_co_spec) {
        this.f_co_spec = f_co_spec;
    }

    public String getF_co_code() {
        return f_co_code;
    }

    public void setF_co_code(String f_co_code) {
        this.f_co_code = f_co_code;
    }

    public String getF_gc_name() {
        return f_gc_name;
    }

    public void setF_gc_name(String f_gc_name) {
        this.f_gc_name = f_gc_name;
    }

    public double getF_co_money() {
        return f_co_money;
    }

    public void setF_co_money(double f_co_money) {
        this.f_co_money = f_co_money;
    }

    public int getXl() {
        return xl;
    }

    public void setXl(int xl) {
        this.xl = xl;
    }

    public int getReviewnum() {
        return reviewnum;
    }

    public void setReviewnum(int reviewnum) {
        this.reviewnum = reviewnum;
    }

    public int getConcernnum() {
        return concernnum;
    }

    public void setConcernnum(int concernnum) {
        this.concernnum = concernnum;
    }

    public String getF_cp_address() {
        return f_cp_address;
    }

    public void setF_cp_address(String f_cp_address) {
        this.f_cp_address = f_cp_address;
    }


    public boolean isChecked() {
        return isChecked;
    }


    /**
     * Only flips the flag; no other field depends on it.
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }


    @Override
    public String toString() {
        // Prints the doubles in Java's default form, so 20 shows as 20.0 and 19.9 as 19.9.
        return "CommodityInfo [id=" + pkid + ", f_co_name=" + f_co_name + ", f_co_spec=" + f_co_spec + ", f_co_code=" + f_co_code + ", f_gc_name=" + f_gc_name
                + ", f_co_money=" + f_co_money + ", f_cp_address=" + f_cp_address + ", xl=" + xl + ", reviewnum=" + reviewnum + ", concernnum=" + concernnum + ", f_co_special=" + f_co_special + ", f_constant_name=" + f_constant_name + ", f_sc_count=" + f_sc_count + ", isChecked=" + isChecked + ", f_co_money_old=" + f_co_money_old + "]";
    }

}
