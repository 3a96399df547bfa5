/*
 * Carries one coupon record as a Serializable bean of twenty-two properties, twenty-one Strings
 * and a single int, each with a plain getter and setter. Dates, counts and prices are all stored
 * as text, so callers parse them before comparing them or doing arithmetic. The fields hold
 * whatever is set, with no validation. toString prints every field, so a logged instance shows the
 * full record.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

public class MyCouponsInfo implements Serializable{
	private String pkid;
	/**
	 * The only primitive field. It starts at 0 rather than null, so an object that was never given
	 * a value looks the same as one explicitly set to 0.
	 */
	private int f_categories_vouchers;
	private String f_create_person;
	private String f_create_time;
	private String f_modify_person;
	private String f_modify_time;
	private String f_vouchers_bcode;
	/**
	 * The begin, end and use times are Strings, so testing whether a use time falls between begin
	 * and end means parsing them first. Plain string comparison only orders them correctly when
	 * every value shares one fixed-width format.
	 */
	private String f_vouchers_begintime;
	private String f_vouchers_beuse;
	private String f_vouchers_code;
	private String f_vouchers_endtime;
	private String f_vouchers_name;
	/**
	 * f_vouchers_num and f_vouchers_price are text too. A price of "10.5" must be parsed to a
	 * number, and an unset one is null, which makes Double.parseDouble throw a
	 * NullPointerException.
	 */
	private String f_vouchers_num;
	private String f_vouchers_price;
	private String f_vouchers_type;
	private String f_vouchers_usertime;
	/**
	 * The five fk_ fields are plain String values with no link to loaded objects; matching them to
	 * other records is up to the caller.
	 */
	private String fk_commodity_classification_id;
	private String fk_commodity_id;
	private String fk_member_information_id;
	private String fk_shop_id;
	private String fk_vouchers_id;
	/**
	 * f_co_gc_name is declared last, yet its accessors come first in the class; toString still
	 * prints it at the end.
	 */
	private String f_co_gc_name;
	
	
	
	public String getF_co_gc_name() {
		return f_co_gc_name;
	}
	public void setF_co_gc_name(String f_co_gc_name) {
		this.f_co_gc_name = f_co_gc_name;
	}
	public String getPkid() {
		return pkid;
	}
	public void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public int getF_categories_vouchers() {
		return f_categories_vouchers;
	}
	public void setF_categories_vouchers(int f_categories_vouchers) {
		this.f_categories_vouchers = f_categories_vouchers;
	}
	public String getF_create_person() {
		return f_create_person;
	}
	public void setF_create_person(String f_create_person) {
		this.f_create_person = f_create_person;
	}
	public String getF_create_time() {
		return f_create_time;
	}
	public void setF_create_time(String f_create_time) {
		this.f_create_time = f_create_time;
	}
	public String getF_modify_person() {
		return f_modify_person;
	}
	public void setF_modify_person(String f_modify_person) {
		this.f_modify_person = f_modify_person;
	}
	public String getF_modify_time() {
		return f_modify_time;
	}
	public void setF_modify_time(String f_modify_time) {
		this.f_modify_time = f_modify_time;
	}
	public String getF_vouchers_bcode() {
		return f_vouchers_bcode;
	}
	public void setF_vouchers_bcode(String f_vouchers_bcode) {
		this.f_vouchers_bcode = f_vouchers_bcode;
	}
	public String getF_vouchers_begintime() {
		return f_vouchers_begintime;
	}
	public void setF_vouchers_begintime(String f_vouchers_begintime) {
		this.f_vouchers_begintime = f_vouchers_begintime;
	}
	public String getF_vouchers_beuse() {
		return f_vouchers_beuse;
	}
	public void setF_vouchers_beuse(String f_vouchers_beuse) {
		this.f_vouchers_beuse = f_vouchers_beuse;
	}
	public String getF_vouchers_code() {
		return f_vouchers_code;
	}
	public void setF_vouchers_code(String f_vouchers_code) {
		this.f_vouchers_code = f_vouchers_code;
	}
	public String getF_vouchers_endtime() {
		return f_vouchers_endtime;
	}
	public void setF_vouchers_endtime(String f_vouchers_endtime) {
		this.f_vouchers_endtime = f_vouchers_endtime;
	}
	public String getF_vouchers_name() {
		return f_vouchers_name;
	}
	public void setF_vouchers_name(String f_vouchers_name) {
		this.f_vouchers_name = f_vouchers_name;
	}
	public String getF_vouchers_num() {
		return f_vouchers_num;
	}
	public void setF_vouchers_num(String f_vouchers_num) {
		this.f_vouchers_num = f_vouchers_num;
	}
	public String getF_vouchers_price() {
		return f_vouchers_price;
	}
	public void setF_vouchers_price(String f_vouchers_price) {
		this.f_vouchers_price = f_vouchers_price;
	}
	public String getF_vouchers_type() {
		return f_vouchers_type;
	}
	public void setF_vouchers_type(String f_vouchers_type) {
		this.f_vouchers_type = f_vouchers_type;
	}
	public String getF_vouchers_usertime() {
		return f_vouchers_usertime;
	}
	public void setF_vouchers_usertime(String f_vouchers_usertime) {
		this.f_vouchers_usertime = f_vouchers_usertime;
	}
	public String getFk_commodity_classification_id() {
		return fk_commodity_classification_id;
	}
	public void setFk_commodity_classification_id(String fk_commodity_classification_id) {
		this.fk_commodity_classification_id = fk_commodity_classification_id;
	}
	public String getFk_commodity_id() {
		return fk_commodity_id;
	}
	public void setFk_commodity_id(String fk_commodity_id) {
		this.fk_commodity_id = fk_commodity_id;
	}
	public String getFk_member_information_id() {
		return fk_member_information_id;
	}
	public void setFk_member_information_id(String fk_member_information_id) {
		this.fk_member_information_id = fk_member_information_id;
	}
	public String getFk_shop_id() {
		return fk_shop_id;
	}
	public void setFk_shop_id(String fk_shop_id) {
		this.fk_shop_id = fk_shop_id;
	}
	public String getFk_vouchers_id() {
		return fk_vouchers_id;
	}
	public void setFk_vouchers_id(String fk_vouchers_id) {
		this.fk_vouchers_id = fk_vouchers_id;
	}
	/**
	 * Builds one line from all twenty-two fields in declaration order, with pkid printed under the
	 * label id. The int field prints as a number, and any unset String prints as null.
	 */
	@Override
	public String toString() {
		return "MyCouponsInfo [id="+pkid+", f_categories_vouchers=" + f_categories_vouchers + ", f_create_person="
				+ f_create_person + ", f_create_time=" + f_create_time + ", f_modify_person=" + f_modify_person
				+ ", f_modify_time=" + f_modify_time + ", f_vouchers_bcode=" + f_vouchers_bcode
				+ ", f_vouchers_begintime=" + f_vouchers_begintime + ", f_vouchers_beuse=" + f_vouchers_beuse
				+ ", f_vouchers_code=" + f_vouchers_code + ", f_vouchers_endtime=" + f_vouchers_endtime
				+ ", f_vouchers_name=" + f_vouchers_name + ", f_vouchers_num=" + f_vouchers_num + ", f_vouchers_price="
				+ f_vouchers_price + ", f_vouchers_type=" + f_vouchers_type + ", f_vouchers_usertime="
				+ f_vouchers_usertime + ", fk_commodity_classification_id=" + fk_commodity_classification_id
				+ ", fk_commodity_id=" + fk_commodity_id + ", fk_member_information_id=" + fk_member_information_id
				+ ", fk_shop_id=" + fk_shop_id + ", fk_vouchers_id=" + fk_vouchers_id + ", f_co_gc_name="+f_co_gc_name+"]";
	}
	
}
