/*
 * Serializable bean describing one voucher: its name, price, image, category name, and begin, use
 * and end times, plus integer type, category, total count and remaining count. Values only pass
 * through paired getters and setters. None is parsed, compared or checked against another, so
 * keeping the remaining count within the total, or the times in order, is up to the callers.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

public class CouponsInfo implements Serializable {
	private String pkid;
	private String f_vouchers_name;
	/**
	 * The price is kept as a String, not a number, so any arithmetic on it needs parsing by the
	 * caller, and text that is not a number is stored without complaint.
	 */
	private String f_vouchers_price;
	/**
	 * The four int fields default to 0 when never set, which a reader cannot tell apart from an
	 * explicit 0.
	 */
	private	int f_vouchers_type;
	private	int f_categories_vouchers;
	private	int f_vouchers_num;
	private	int f_vouchers_leftnum;
	private String f_mi_img;
	/**
	 * All three times are plain strings; no date format is enforced here.
	 */
	private String f_vouchers_begintime;
	private String f_vouchers_usertime;
	private String f_vouchers_endtime;
	private String f_co_gc_name;
	public String getF_vouchers_name() {
		return f_vouchers_name;
	}
	public void setF_vouchers_name(String f_vouchers_name) {
		this.f_vouchers_name = f_vouchers_name;
	}
	public String getF_vouchers_price() {
		return f_vouchers_price;
	}
	public void setF_vouchers_price(String f_vouchers_price) {
		this.f_vouchers_price = f_vouchers_price;
	}
	public int getF_vouchers_type() {
		return f_vouchers_type;
	}
	public void setF_vouchers_type(int f_vouchers_type) {
		this.f_vouchers_type = f_vouchers_type;
	}
	public int getF_categories_vouchers() {
		return f_categories_vouchers;
	}
	public void setF_categories_vouchers(int f_categories_vouchers) {
		this.f_categories_vouchers = f_categories_vouchers;
	}
	public int getF_vouchers_num() {
		return f_vouchers_num;
	}
	public void setF_vouchers_num(int f_vouchers_num) {
		this.f_vouchers_num = f_vouchers_num;
	}
	public int getF_vouchers_leftnum() {
		return f_vouchers_leftnum;
	}
	public void setF_vouchers_leftnum(int f_vouchers_leftnum) {
		this.f_vouchers_leftnum = f_vouchers_leftnum;
	}
	public String getF_mi_img() {
		return f_mi_img;
	}
	public void setF_mi_img(String f_mi_img) {
		this.f_mi_img = f_mi_img;
	}
	public String getF_vouchers_begintime() {
		return f_vouchers_begintime;
	}
	public void setF_vouchers_begintime(String f_vouchers_begintime) {
		this.f_vouchers_begintime = f_vouchers_begintime;
	}
	public String getF_vouchers_usertime() {
		return f_vouchers_usertime;
	}
	public void setF_vouchers_usertime(String f_vouchers_usertime) {
		this.f_vouchers_usertime = f_vouchers_usertime;
	}
	public String getF_vouchers_endtime() {
		return f_vouchers_endtime;
	}
	public void setF_vouchers_endtime(String f_vouchers_endtime) {
		this.f_vouchers_endtime = f_vouchers_endtime;
	}
	public String getPkid() {
		return pkid;
	}
	public void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public String getF_co_gc_name() {
		return f_co_gc_name;
	}
	public void setF_co_gc_name(String f_co_gc_name) {
		this.f_co_gc_name = f_co_gc_name;
	}
	@Override
	public String toString() {
		// Prints all twelve fields, with pkid shown under the key id.
		return "CommodityInfo [id=" + pkid + ", f_vouchers_name=" + f_vouchers_name
				+ ", f_vouchers_price=" + f_vouchers_price
				+ ", f_vouchers_type=" + f_vouchers_type
				+ ", f_categories_vouchers=" + f_categories_vouchers
				+ ", f_vouchers_num=" + f_vouchers_num
				+ ", f_vouchers_leftnum=" + f_vouchers_leftnum
				+ ", f_mi_img=" + f_mi_img
				+ ", f_vouchers_begintime=" + f_vouchers_begintime
				+ ", f_vouchers_usertime=" + f_vouchers_usertime
				+ ", f_vouchers_endtime=" + f_vouchers_endtime
				+ ", f_co_gc_name=" + f_co_gc_name+"]";
	}
	
}
