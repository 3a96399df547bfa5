/*
 * Describes one group-buy product in detail. It combines the base commodity fields, nested
 * picture, review and enterprise objects, and a separate block of group-deal fields such as the
 * deal name, deal price, goods list, count and purchase limit. Setters store the references they
 * receive and getters hand back those same references. The lists and the enterprise object are
 * therefore shared with the caller, and a change made through either side shows in both. Related
 * prices use a mix of text and double types, so callers convert explicitly before comparing them.
 * toString flattens everything, nested objects included, into one line.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * 拼团商品实体类
 */
public class GroupGoodsDetailsInfo implements Serializable{
	private String pkid;
	private String f_co_name;
	private String f_co_spec;
	private String f_co_unit;
	/**
	 * These two prices are Strings while f_co_money and f_bi_buy_price are doubles. Comparing a
	 * listed price with the deal price needs a parse first, for example
	 * Double.parseDouble("12.50") minus 9.9. A blank or non-numeric string makes that parse throw
	 * NumberFormatException.
	 */
	private String f_ci_money;
	private String f_ci_money_old;
	/**
	 * Both ints default to 0 before their setters run, so code reading them cannot tell an unset
	 * value from an explicit 0.
	 */
	private int f_co_price;	//价格档位
	private int f_co_type;	//商品类型
	private String f_co_sales;
	private String f_gc_name;
	private double f_co_money;
	/**
	 * isConcern()/setConcern() expose this flag as the bean property "concern". It is false until
	 * set.
	 */
	private boolean concern; // 是否关注
	private String f_cp_address;
	private String f_product_features;
	/**
	 * piclist and reviewlist are null on a new instance, so callers check for null before
	 * iterating them.
	 */
	private List<PictureInfo> piclist;
	private int xl; //销量
	private int reviewnum;	//评论数量
	private int concernnum; //关注数量
	/**
	 * f_co_special is an int here, but GroupBuyingInfo keeps a field of the same name as a String.
	 * Copying between the two classes needs an explicit conversion.
	 */
	private int f_co_special;
	/**
	 * The enterprise object is held by reference and printed through its own toString, so a null
	 * enterprise shows as "null".
	 */
	private EnterpriseInfo enterprise;
	private List<ReviewInfo> reviewlist;
	private String f_constant_name; //代销企业
	
	//拼团详情
	private String f_bi_name;//拼团名称
	private double f_bi_buy_price;//拼团价
	private String f_bi_goods_list;//拼团商品列表
	/**
	 * The deal count and purchase limit are text even though they hold numbers. Enforcing a limit
	 * means parsing first, for example Integer.parseInt("3") before comparing it with a requested
	 * quantity.
	 */
	private String f_bi_count;//商品数量
	private String f_bi_product_details;//套餐内商品信息说明
	/**
	 * f_mi_type is a plain int, so it reads 0 until set, like the other int fields.
	 */
	private int f_mi_type;
	private String f_bi_libimt_num;//限购次数
	private String f_bi_brief_introduction;//商品简介
	//拼团详情end
	public List<PictureInfo> getPiclist() {
		return piclist;
	}
	/**
	 * The caller's list is stored itself, not copied. Later additions to that list appear through
	 * getPiclist and in toString.
	 */
	public void setPiclist(List<PictureInfo> piclist) {
		this.piclist = piclist;
	}
	public String getF_bi_name() {
		return f_bi_name;
	}
	public void setF_bi_name(String f_bi_name) {
		this.f_bi_name = f_bi_name;
	}
	public double getF_bi_buy_price() {
		return f_bi_buy_price;
	}
	public void setF_bi_buy_price(double f_bi_buy_price) {
		this.f_bi_buy_price = f_bi_buy_price;
	}
	public String getF_bi_goods_list() {
		return f_bi_goods_list;
	}
	public void setF_bi_goods_list(String f_bi_goods_list) {
		this.f_bi_goods_list = f_bi_goods_list;
	}
	public String getF_bi_count() {
		return f_bi_count;
	}
	public void setF_bi_count(String f_bi_count) {
		this.f_bi_count = f_bi_count;
	}
	public String getF_bi_product_details() {
		return f_bi_product_details;
	}
	public void setF_bi_product_details(String f_bi_product_details) {
		this.f_bi_product_details = f_bi_product_details;
	}
	public int getF_mi_type() {
		return f_mi_type;
	}
	public void setF_mi_type(int f_mi_type) {
		this.f_mi_type = f_mi_type;
	}
	public String getF_bi_brief_introduction() {
		return f_bi_brief_introduction;
	}
	public void setF_bi_brief_introduction(String f_bi_brief_introduction) {
		this.f_bi_brief_introduction = f_bi_brief_introduction;
	}
	public String getF_bi_libimt_num() {
		return f_bi_libimt_num;
	}
	public void setF_bi_libimt_num(String f_bi_libimt_num) {
		this.f_bi_libimt_num = f_bi_libimt_num;
	}
	public List<ReviewInfo> getReviewlist() {
		return reviewlist;
	}
	/**
	 * setReviewlist keeps the given list reference in the same way as setPiclist.
	 */
	public void setReviewlist(List<ReviewInfo> reviewlist) {
		this.reviewlist = reviewlist;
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
	public String getF_co_unit() {
		return f_co_unit;
	}
	public void setF_co_unit(String f_co_unit) {
		this.f_co_unit = f_co_unit;
	}
	public String getF_ci_money() {
		return f_ci_money;
	}
	public void setF_ci_money(String f_ci_money) {
		this.f_ci_money = f_ci_money;
	}
	public String getF_ci_money_old() {
		return f_ci_money_old;
	}
	public void setF_ci_money_old(String f_ci_money_old) {
		this.f_ci_money_old = f_ci_money_old;
	}
	public String getF_co_sales() {
		return f_co_sales;
	}
	public void setF_co_sales(String f_co_sales) {
		this.f_co_sales = f_co_sales;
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
	
	public String getF_cp_address() {
		return f_cp_address;
	}
	public void setF_cp_address(String f_cp_address) {
		this.f_cp_address = f_cp_address;
	}
	public String getF_product_features() {
		return f_product_features;
	}
	public void setF_product_features(String f_product_features) {
		this.f_product_features = f_product_features;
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
	public int getF_co_special() {
		return f_co_special;
	}
	public void setF_co_special(int f_co_special) {
		this.f_co_special = f_co_special;
	}
	public int getF_co_price() {
		return f_co_price;
	}
	public void setF_co_price(int f_co_price) {
		this.f_co_price = f_co_price;
	}
	public int getF_co_type() {
		return f_co_type;
	}
	public void setF_co_type(int f_co_type) {
		this.f_co_type = f_co_type;
	}
	public boolean isConcern() {
		return concern;
	}
	public void setConcern(boolean concern) {
		this.concern = concern;
	}
	public EnterpriseInfo getEnterprise() {
		return enterprise;
	}
	public void setEnterprise(EnterpriseInfo enterprise) {
		this.enterprise = enterprise;
	}
	public String getF_constant_name() {
		return f_constant_name;
	}
	public void setF_constant_name(String f_constant_name) {
		this.f_constant_name = f_constant_name;
	}
	
	/**
	 * The nested lists print through List.toString, which calls each element's toString. A record
	 * with many pictures or reviews therefore yields a long line, and null lists print as "null".
	 */
	@Override
	public String toString() {
		return "CommodityInfo [id=" + pkid + ", f_co_name="
				+ f_co_name + ", f_co_spec=" + f_co_spec + ", f_co_unit="
				+ f_co_unit + ", f_ci_money=" + f_ci_money + ", f_ci_money_old=" + f_ci_money_old
				+ ", f_co_sales=" + f_co_sales + ", f_gc_name=" + f_gc_name
				+ ", f_co_money=" + f_co_money + ", f_cp_address=" + f_cp_address + ", xl="
				+ xl + ", reviewnum="+ reviewnum + ", concernnum="
				+ concernnum + ", f_co_special="+ f_co_special + ", enterprise=" + enterprise 
				+ ", reviewlist=" + reviewlist +  ", piclist=" + piclist + ", concern=" + concern + ", f_constant_name=" +  f_constant_name + ", f_product_features=" + f_product_features + 
				", f_co_price=" + f_co_price + ", f_co_type=" + f_co_type + 
				", f_bi_name=" + f_bi_name + ", f_bi_buy_price=" + f_bi_buy_price + ", f_bi_goods_list=" + f_bi_goods_list+
				", f_bi_count=" + f_bi_count + ", f_bi_product_details=" + f_bi_product_details + ", f_mi_type=" + f_mi_type+
				", f_bi_libimt_num=" + f_bi_libimt_num +", f_bi_brief_introduction=" + f_bi_brief_introduction+
				"]";
	}
}
