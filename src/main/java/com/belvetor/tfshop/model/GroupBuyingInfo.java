/*
 * Carries one group-buying listing row: identity and descriptive text, current and pre-discount
 * prices, several counters, a specification count and a local selection flag. Each accessor reads
 * or replaces one field with no validation and no link between fields. The object has no behaviour
 * of its own. toString prints every field in declaration order for logging.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

public class GroupBuyingInfo implements Serializable {
	private String pkid;
	private String f_co_name;
	private String f_co_spec;
	private String f_co_code;
	private String f_gc_name;
	/**
	 * Both prices are doubles, so a discount worked out as f_co_money_old minus f_co_money carries
	 * binary rounding. For example, 10.0 - 9.9 gives 0.09999999999999964, so round before display.
	 */
	private double f_co_money;
	private String f_cp_address;
	/**
	 * Like the other int counters, xl starts at 0 and its setter accepts any int, negatives
	 * included.
	 */
	private int xl; //销量
	private int reviewnum;	//评论数量
	private int concernnum; //关注数量
	private String f_co_special;
	private String f_constant_name; //代销企业
	private int f_sc_count;//规格数量
	/**
	 * The getter isChecked() and setter setChecked() make the JavaBeans property name "checked"
	 * rather than "isChecked", which matters to code that binds properties by name. A new instance
	 * starts unchecked, since boolean defaults to false.
	 */
	private boolean isChecked;//本地记录被选中状态
	private double f_co_money_old;//未优惠价格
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
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	/**
	 * Each value goes through string concatenation, so null text fields appear as "null" and
	 * doubles use Java's default formatting. For example, 9.9 prints as 9.9, not 9.90.
	 */
	@Override
	public String toString() {
		return "CommodityInfo [id=" + pkid + ", f_co_name="
				+ f_co_name + ", f_co_spec=" + f_co_spec
				+ ", f_co_code=" + f_co_code + ", f_gc_name=" + f_gc_name
				+ ", f_co_money=" + f_co_money + ", f_cp_address=" + f_cp_address + ", xl="
				+ xl + ", reviewnum="+ reviewnum + ", concernnum=" + concernnum + 
				", f_co_special="+ f_co_special + ", f_constant_name=" +  f_constant_name + ", f_sc_count=" + f_sc_count + ", isChecked=" + isChecked + ", f_co_money_old=" + f_co_money_old +"]";
	}
	
}
