/*
 * Serializable holder for one priced specification variant of a product: ids linking it to its
 * specification, value and price rows, a unit price and a rebate kept as strings, and a stock
 * count. Every member is a plain field with a getter and setter that store and return values
 * unchanged with no checks, so any field may be null.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

public class AttrDetail implements Serializable {

    /** 打折信息 */
    private String f_rebate;

    public String getF_rebate() {
        return f_rebate;
    }

    public void setF_rebate(String f_rebate) {
        this.f_rebate = f_rebate;
    }

    //商品属性值ID
    private String f_specification_value_id;

    public String getF_specification_value_id() {
        return f_specification_value_id;
    }

    public void setF_specification_value_id(String f_specification_value_id) {
        this.f_specification_value_id = f_specification_value_id;
    }

    /**
     * 商城商品多属性主键ID
     */
    private String f_specification_id;

    /** 获取商城商品多属性主键ID */
    public String getF_specification_id() {
        return f_specification_id;
    }

    /** 设置商城商品多属性主键ID */
    public void setF_specification_id(String f_specification_id) {this.f_specification_id = f_specification_id;}

    /**
     * 商城商品多属性价格关联
     */
    private String f_specification_money_id;

    public String getF_specification_money_id() {
        return f_specification_money_id;
    }

    public void setF_specification_money_id(String f_specification_money_id) {
        this.f_specification_money_id = f_specification_money_id;
    }

    /**
     * 商品单价
     */
    private String f_co_money;

    /**
     * The unit price is text, so callers must parse it before any arithmetic.
     */
    public String getF_co_money() {
        return f_co_money;
    }

    public void setF_co_money(String f_co_money) {
        this.f_co_money = f_co_money;
    }

    /**
     * 库存
     */
    private Integer f_repertory;

    /**
     * The stock is a boxed Integer and is null until set; unboxing it into an int in that state
     * throws NullPointerException.
     */
    public Integer getF_repertory() {
        return f_repertory;
    }

    public void setF_repertory(Integer f_repertory) {
        this.f_repertory = f_repertory;
    }

    @Override
    public String toString() {
        return "AttrDetails{" +
                "f_specification_value_id='" + f_specification_value_id + '\'' +
                ", f_specification_id='" + f_specification_id + '\'' +
                ", f_specification_money_id='" + f_specification_money_id + '\'' +
                ", f_co_money=" + f_co_money +
                ", f_repertory=" + f_repertory +
                '}';
    }
}
