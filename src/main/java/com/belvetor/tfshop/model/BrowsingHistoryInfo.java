/*
 * Serializable holder for one browsing-history row: pkid, a product reference in fk_commodity_id,
 * text fields for price, name, time, category, profile, tag and code, and an int availability
 * flag. Every setter stores its argument unchanged, and nothing here derives one field from
 * another. Money and time values are strings, so sorting or summing them needs parsing first.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class BrowsingHistoryInfo implements Serializable{
	
/**
 * id 主键id
 * f_co_money 商品钱数
 * f_co_name 商品名称
 * f_create_time 建立日期
 * f_gc_name 三级分类
 * f_co_profile 商品描述
 * f_cp_address 商品标签(新品，热销等)
 * f_co_code 商品code
 * available 是否下架
 */
	
private String pkid;
	
	private String f_co_money;
	
	private String f_co_name;
	
	private String f_create_time;
	
	private String f_gc_name;
	
	private String f_co_profile;
	
	private String f_cp_address;
	
	private String f_co_code;
	/**
	 * 利润额
	 */
	private String f_co_lowest_price;
	
	/**
	 * 商品id
	 */
	private String fk_commodity_id;
	
	public String getFk_commodity_id() {
		return fk_commodity_id;
	}

	public void setFk_commodity_id(String fk_commodity_id) {
		this.fk_commodity_id = fk_commodity_id;
	}

	/**
	 * Kept as text like f_co_money; nothing here compares or derives one from the other.
	 */
	public String getF_co_lowest_price() {
		return f_co_lowest_price;
	}

	public void setF_co_lowest_price(String f_co_lowest_price) {
		this.f_co_lowest_price = f_co_lowest_price;
	}


	/**
	 * An int, so a row that never sets it reads 0, which cannot be told apart from an explicit 0.
	 */
	private int available;

	public int getAvailable() {
		return available;
	}

	public void setAvailable(int available) {
		this.available = available;
	}

	public String getPkid() {
		return pkid;
	}

	public void setPkid(String pkid) {
		this.pkid = pkid;
	}

	public String getF_co_money() {
		return f_co_money;
	}

	public void setF_co_money(String f_co_money) {
		this.f_co_money = f_co_money;
	}

	public String getF_co_name() {
		return f_co_name;
	}

	public void setF_co_name(String f_co_name) {
		this.f_co_name = f_co_name;
	}

	public String getF_cp_address() {
		return f_cp_address;
	}

	public void setF_cp_address(String f_cp_address) {
		this.f_cp_address = f_cp_address;
	}

	/**
	 * The time is an unparsed string; comparing two of them with compareTo orders them by time
	 * only if both use the same fixed-width format.
	 */
	public String getF_create_time() {
		return f_create_time;
	}

	public void setF_create_time(String f_create_time) {
		this.f_create_time = f_create_time;
	}

	public String getF_gc_name() {
		return f_gc_name;
	}

	public void setF_gc_name(String f_gc_name) {
		this.f_gc_name = f_gc_name;
	}

	public String getF_co_profile() {
		return f_co_profile;
	}

	public void setF_co_profile(String f_co_profile) {
		this.f_co_profile = f_co_profile;
	}

	public String getF_co_code() {
		return f_co_code;
	}

	public void setF_co_code(String f_co_code) {
		this.f_co_code = f_co_code;
	}

	@Override
	public String toString() {
		return "BrowsingHistoryInfo [  pkid=" + pkid 
				+ ", f_co_money=" + f_co_money + ", f_co_name=" + f_co_name + "" + ", f_co_name=" + f_co_name  + ", "
				+ "f_create_time=" + f_create_time + ", f_gc_name=" + f_gc_name + "" + ", f_co_profile=" + f_co_profile + "" + ", f_cp_address=" + f_cp_address+ "" + ", f_co_code=" + f_co_code+ 
				", f_co_lowest_price=" + f_co_lowest_price+ ", fk_commodity_id=" + fk_commodity_id+ 
				", available=" + available
				+ "]";
	}

	
}
