/*
 * Holds one followed-product record as plain data, with no logic beyond reading, replacing and
 * printing its values. Each getter returns its field unchanged and each setter stores the value it
 * is given without checks or conversion. The prices, the creation time and both identifiers are
 * all kept as text, so callers parse them before comparing or calculating. toString joins the
 * values into one line for logs.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

public class FollowProductInfo implements Serializable {
	private String pkid;
	private String f_co_money;
	private String f_co_name;
	private String f_cp_address;
	private String f_create_time;
	private String f_gc_name;
	private String f_co_code;
	private String f_co_profile;
	private String fk_commodity_id;
	private String f_commodity_image;
	/**
	 * The lowest price is a String like f_co_money, so ranking by it as text puts "10" before
	 * "9.5" because '1' sorts before '9'; convert to a number before comparing prices.
	 */
	private String f_co_lowest_price;

	private String fk_commodity_info_id;
	/**
	 * available is the only primitive field, so it reads 0 until setAvailable is called, and an
	 * unset record cannot be told apart from one explicitly set to 0.
	 */
	private int available;
	
	/**
	 * Accessor names put the field name after get/set, so anything that maps properties by
	 * reflection sees names matching the fields; renaming a field or its accessor alone breaks
	 * that match.
	 */
	public String getFk_commodity_info_id() {
		return fk_commodity_info_id;
	}

	public void setFk_commodity_info_id(String fk_commodity_info_id) {
		this.fk_commodity_info_id = fk_commodity_info_id;
	}

	public String getFk_commodity_id() {
		return fk_commodity_id;
	}

	public void setFk_commodity_id(String fk_commodity_id) {
		this.fk_commodity_id = fk_commodity_id;
	}

	public String getF_commodity_image() {
		return f_commodity_image;
	}

	public void setF_commodity_image(String f_commodity_image) {
		this.f_commodity_image = f_commodity_image;
	}

	public String getF_co_lowest_price() {
		return f_co_lowest_price;
	}

	public void setF_co_lowest_price(String f_co_lowest_price) {
		this.f_co_lowest_price = f_co_lowest_price;
	}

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

	/**
	 * String concatenation prints a null field as the text "null" instead of throwing, so a partly
	 * filled record can still be logged.
	 */
	@Override
	public String toString() {
		return "FollowProductInfo [  pkid=" + pkid + ", f_co_money="
				+ f_co_money + ", f_co_name=" + f_co_name + ", f_co_name="
				+ f_co_name + ", f_create_time=" + f_create_time
				+ ", f_gc_name=" + f_gc_name + ", f_co_profile=" + f_co_profile
				+ ", f_cp_address=" + f_cp_address + ", f_co_code=" + f_co_code
				+ ", fk_commodity_id=" + fk_commodity_id
				+ ", f_commodity_image=" + f_commodity_image
				+ ", f_co_lowest_price=" + f_co_lowest_price
				+ ", fk_commodity_info_id=" + fk_commodity_info_id
				+ ", available=" + available + "]";
	}
}
