/*
 * Serializable holder for one line of a purchase-information order: the item's code, name and
 * type, an address, the order number, the line's code, count, unit price and total, and the keys
 * tying it to its order row and to itself. Accessors appear before the fields they use, which Java
 * allows because a field's position in a class does not limit which methods can see it. Every
 * setter stores its argument unchanged.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class BuyInformationListInfo implements Serializable {
	
    /** 更多信息码 */
    private String f_bi_code;

    public String getF_bi_code() {
		return f_bi_code;
	}

	public void setF_bi_code(String f_bi_code) {
		this.f_bi_code = f_bi_code;
	}

	/** 更多信息名称 */
    private String f_bi_name;
    
    public String getF_bi_name() {
		return f_bi_name;
	}

	public void setF_bi_name(String f_bi_name) {
		this.f_bi_name = f_bi_name;
	}

	public int getF_bi_type() {
		return f_bi_type;
	}

	public void setF_bi_type(int f_bi_type) {
		this.f_bi_type = f_bi_type;
	}

	/** 购买更多信息的类型 */
    private int f_bi_type;
    
    public String getF_cp_address() {
		return f_cp_address;
	}

	public void setF_cp_address(String f_cp_address) {
		this.f_cp_address = f_cp_address;
	}

	/** 购买更多信息的添加地址 */
    private String f_cp_address;
    
    public String getF_order_id() {
		return f_order_id;
	}

	public void setF_order_id(String f_order_id) {
		this.f_order_id = f_order_id;
	}

	/** 订单号 */
    private String f_order_id;
    
    public String getF_osc_code() {
		return f_osc_code;
	}

	public void setF_osc_code(String f_osc_code) {
		this.f_osc_code = f_osc_code;
	}

	/** 订单对应商品的CODE */
    private String f_osc_code;
    
    /**
     * The count is an int and reads 0 when never set.
     */
    public int getF_osc_count() {
		return f_osc_count;
	}

	public void setF_osc_count(int f_osc_count) {
		this.f_osc_count = f_osc_count;
	}

	/** 商品的数量 */
    private int f_osc_count;
    
    /**
     * Double prices carry binary rounding, for example 0.1 * 3 gives 0.30000000000000004, so round
     * before display or comparison.
     */
    public double getF_osc_price() {
		return f_osc_price;
	}

	public void setF_osc_price(double f_osc_price) {
		this.f_osc_price = f_osc_price;
	}

	/** 商品的价格 */
    private double f_osc_price;
    
    /**
     * The total is stored, not computed: setting the count or price leaves it unchanged, so for a
     * count of 3 and a price of 2.5 the caller must set 7.5 itself.
     */
    public double getF_osc_total() {
		return f_osc_total;
	}

	public void setF_osc_total(double f_osc_total) {
		this.f_osc_total = f_osc_total;
	}

	/** 商品的总价 */
    private double f_osc_total;
    
    public String getFk_buy_information_order_id() {
		return fk_buy_information_order_id;
	}

	public void setFk_buy_information_order_id(String fk_buy_information_order_id) {
		this.fk_buy_information_order_id = fk_buy_information_order_id;
	}

	/** 订单的主键 */
    private String fk_buy_information_order_id;

   	public String getPkid() {
		return pkid;
	}

	public void setPkid(String pkid) {
		this.pkid = pkid;
	}

	private String pkid;

	@Override
	public String toString() {
		return "BuyInformationListInfo [  f_bi_code=" + f_bi_code + ", f_bi_name=" + f_bi_name + ", f_bi_type="
				+ f_bi_type + ", f_cp_address=" + f_cp_address + ", f_order_id=" + f_order_id + ", f_osc_code="
				+ f_osc_code + ", f_osc_count=" + f_osc_count + ", f_osc_price=" + f_osc_price + ", f_osc_total="
				+ f_osc_total + ", fk_buy_information_order_id=" + fk_buy_information_order_id + ", pkid=" + pkid
				+ "]";
	}
}
