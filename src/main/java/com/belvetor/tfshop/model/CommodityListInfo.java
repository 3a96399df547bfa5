/*
 * Holds one line of an order's commodity data as a plain serializable bean: name, features, unit,
 * price, total, count, codes and several identifiers, plus a list of path strings, a float star
 * value and a review string. Every field is read and written only through its paired getter and
 * setter. Nothing here computes one field from another, checks a value or needs calls in a set
 * order. The pathlist starts as an empty list; every other object field starts null and the
 * numeric fields start at zero until set.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CommodityListInfo implements Serializable{
	/**
	 * A Boolean wrapper rather than a boolean, so it is null until setApply is called; unboxing
	 * getApply() into a boolean before then throws a NullPointerException.
	 */
	private Boolean isApply;
	public Boolean getApply() {
		return isApply;
	}
	public void setApply(Boolean isApply) {
		this.isApply = isApply;
	}
	private String  f_co_spec;
	/**
	 * Starts as an empty list, so getPathlist returns null only after setPathlist is given null.
	 * getPathlist hands out this same list, so adding to the returned list changes this object.
	 */
	private ArrayList<String> pathlist =new ArrayList<String>();
	public String getF_co_spec() {
		return f_co_spec;
	}
	public void setF_co_spec(String f_co_spec) {
		this.f_co_spec = f_co_spec;
	}
	public ArrayList<String> getPathlist() {
		return pathlist;
	}
	public void setPathlist(ArrayList<String> pathlist) {
		this.pathlist = pathlist;
	}
	public float getRbarStars() {
		return rbarStars;
	}
	public void setRbarStars(float rbarStars) {
		this.rbarStars = rbarStars;
	}
	public String getEditReview() {
		return editReview;
	}
	public void setEditReview(String editReview) {
		this.editReview = editReview;
	}
	private  String f_co_name;
	private  String f_product_features;
	/**
	 * Price and total are stored independently: f_osc_total is not derived from f_osc_price and
	 * f_osc_count here, so a caller that needs them to agree has to set each one.
	 */
	private double  f_osc_price;
	private double  f_osc_total;
	private  String pkid;
	private  String fk_commodity_info_order_id;
	private  String f_order_id;
	private  String f_co_unit;
	private  String f_co_unit_name;
	private  String f_cp_address;
	private  String f_osc_code;
	private  int
		f_osc_count;
	private  String f_en_generate_page;
	private float rbarStars;
	private String editReview ;
	public String getF_co_name() {
		return f_co_name;
	}
	public void setF_co_name(String f_co_name) {
		this.f_co_name = f_co_name;
	}
	public String getF_product_features() {
		return f_product_features;
	}
	public void setF_product_features(String f_product_features) {
		this.f_product_features = f_product_features;
	}
	public double getF_osc_price() {
		return f_osc_price;
	}
	public void setF_osc_price(double f_osc_price) {
		this.f_osc_price = f_osc_price;
	}
	public double getF_osc_total() {
		return f_osc_total;
	}
	public void setF_osc_total(double f_osc_total) {
		this.f_osc_total = f_osc_total;
	}
	public String getPkid() {
		return pkid;
	}
	public void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public String getFk_commodity_info_order_id() {
		return fk_commodity_info_order_id;
	}
	public void setFk_commodity_info_order_id(String fk_commodity_info_order_id) {
		this.fk_commodity_info_order_id = fk_commodity_info_order_id;
	}
	public String getF_order_id() {
		return f_order_id;
	}
	public void setF_order_id(String f_order_id) {
		this.f_order_id = f_order_id;
	}
	public String getF_co_unit() {
		return f_co_unit;
	}
	public void setF_co_unit(String f_co_unit) {
		this.f_co_unit = f_co_unit;
	}
	public String getF_co_unit_name() {
		return f_co_unit_name;
	}
	public void setF_co_unit_name(String f_co_unit_name) {
		this.f_co_unit_name = f_co_unit_name;
	}
	public String getF_cp_address() {
		return f_cp_address;
	}
	public void setF_cp_address(String f_cp_address) {
		this.f_cp_address = f_cp_address;
	}
	public String getF_osc_code() {
		return f_osc_code;
	}
	public void setF_osc_code(String f_osc_code) {
		this.f_osc_code = f_osc_code;
	}
	public int getF_osc_count() {
		return f_osc_count;
	}
	public void setF_osc_count(int f_osc_count) {
		this.f_osc_count = f_osc_count;
	}
	public String getF_en_generate_page() {
		return f_en_generate_page;
	}
	public void setF_en_generate_page(String f_en_generate_page) {
		this.f_en_generate_page = f_en_generate_page;
	}
	@Override
	public String toString() {
		// Prints every field except isApply, with pathlist shown through ArrayList's own toString
		// and unset strings as "null"; for example, a fresh instance shows f_osc_count=0,
		// rbarStars=0.0 and pathlist=[].
		return "CommodityListInfo [  f_co_name=" + f_co_name
				+ ", f_product_features=" + f_product_features
				+ ", f_osc_price=" + f_osc_price + ", f_osc_total="
				+ f_osc_total + ", pkid=" + pkid
				+ ", fk_commodity_info_order_id=" + fk_commodity_info_order_id
				+ ", f_order_id=" + f_order_id + ", f_co_unit=" + f_co_unit
				+ ", f_co_unit_name=" + f_co_unit_name + ", f_cp_address="
				+ f_cp_address + ", f_osc_code=" + f_osc_code
				+ ", f_osc_count=" + f_osc_count + ", f_en_generate_page="
				+ f_en_generate_page + ", pathlist="+pathlist+", rbarStars=" + rbarStars + ", editReview="
				+  editReview  + "]";
	}


}
