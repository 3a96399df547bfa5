/*
 * Holds the data for one commodity's detail view as a plain serializable bean. Each private field
 * is reached through its own getter and setter, which store or return the value unchanged, with no
 * checks or conversion. Scalar fields carry names, prices, counts and 0/1 flags. Reference fields
 * link to the seller (EnterpriseInfo), pictures, reviews, CommodityInfoList rows, specs and
 * attribute details. Nothing is computed here, and fields never set keep Java defaults: null for
 * objects, 0 for numbers and false for booleans.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Because the class is Serializable, writing an instance also writes every object it references.
 * EnterpriseInfo and the element types of each list must therefore be serializable too, or the
 * write fails with NotSerializableException.
 */
public class CommodityDetailsInfo implements Serializable{

	private String pkid;
	
	private String f_co_name;  //商品名称
	
	private String f_co_spec;  //商品规格
	
	private String f_co_unit;  //商品单位
	
	/**
	 * Kept as text, unlike f_co_money, which is a double, so any price arithmetic must parse this
	 * string first; parsing a null or non-numeric value throws.
	 */
	private String f_ci_money; //商品折扣价格
	
	private String f_ci_money_old; //商品原价
	
	private String f_co_sales; //商品销量
	
	private String f_gc_name;   //商品所属的类目
	
	private String f_cp_address; //商家所在地 区域

	/**
	 * A double holds the nearest binary value, so a price such as 19.9 is not stored exactly, and
	 * adding several prices can drift in the last digits.
	 */
	private double f_co_money;
	
	private String f_co_money_old;
	
	private String reviewcount;
	
	private int xl;
	
	/**
	 * Separate from reviewcount, which is a String, and from the size of reviewlist. The class
	 * never keeps the three in step, so each holds only what was last set.
	 */
	private int reviewnum; //评论数
	
	private int concernnum; //关注数
	
	/**
	 * On an instance where it was never set, this flag and the two below read 0, which by their
	 * comments means "no".
	 */
	private int f_co_special; //是否特价 0否 1是
	
	private int f_co_price;//是否降价 ,0否 1是
	
	private int f_co_type;//是否促销 ,0否 1是
	
	private int f_mi_type;
	
	private String couponId;
	
	private String f_co_name_second;
	
	private String f_co_unit_name;
	
	/**
	 * The setter stores the given reference and the getter returns it, so the same EnterpriseInfo
	 * object is shared with the caller.
	 */
	private EnterpriseInfo enterprise;
	
	/**
	 * The getter hands back this same list object, so a caller that adds or removes pictures
	 * changes this instance. A null means no list was set, which is different from an empty list.
	 */
	private List<PictureInfo> piclist_commodity;

	/**
	 * Kept apart from concernnum; setting one never updates the other.
	 */
	private boolean concern; //是否关注标记

	private String f_constant_name;   //商家常量
	
	private boolean isrole;
	
	private String couponName;
	
	private String f_product_features;
	
	/**
	 * Unlike the double and String prices, BigDecimal keeps decimal digits exactly. It stays null
	 * until a value is set.
	 */
	private BigDecimal f_rebate;
	
	private List<ReviewInfo> reviewlist;
	
	private List<CommodityInfoList> commodityinfolist;
	
	private List<SpecInfo> specall;
	
	private List<AttrDetail> attrdetails;
	
	private String f_co_introduce;
	
	
	public String getF_co_introduce() {
		return f_co_introduce;
	}

	public void setF_co_introduce(String f_co_introduce) {
		this.f_co_introduce = f_co_introduce;
	}

	/**
	 * The spec and attribute list getters and setters pass references through, so edits made
	 * through a returned list show up in this object.
	 */
	public List<SpecInfo> getSpecall() {
		return specall;
	}

	public void setSpecall(List<SpecInfo> specall) {
		this.specall = specall;
	}

	public List<AttrDetail> getAttrdetails() {
		return attrdetails;
	}

	public void setAttrdetails(List<AttrDetail> attrdetails) {
		this.attrdetails = attrdetails;
	}

	/**
	 * Bean introspection derives the property name isrole from this isIsrole/setIsrole pair, so
	 * name-based mappers read and write it under that key.
	 */
	public boolean isIsrole() {
		return isrole;
	}

	public void setIsrole(boolean isrole) {
		this.isrole = isrole;
	}

	public BigDecimal getF_rebate() {
		return f_rebate;
	}

	public void setF_rebate(BigDecimal f_rebate) {
		this.f_rebate = f_rebate;
	}

	public String getF_co_unit_name() {
		return f_co_unit_name;
	}

	public void setF_co_unit_name(String f_co_unit_name) {
		this.f_co_unit_name = f_co_unit_name;
	}

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public List<PictureInfo> getPiclist_commodity() {
		return piclist_commodity;
	}

	public void setPiclist_commodity(List<PictureInfo> piclist_commodity) {
		this.piclist_commodity = piclist_commodity;
	}

	public int getF_mi_type() {
		return f_mi_type;
	}

	public void setF_mi_type(int f_mi_type) {
		this.f_mi_type = f_mi_type;
	}

	public String getReviewcount() {
		return reviewcount;
	}

	public void setReviewcount(String reviewcount) {
		this.reviewcount = reviewcount;
	}

	public List<CommodityInfoList> getCommodityinfolist() {
		return commodityinfolist;
	}

	public void setCommodityinfolist(List<CommodityInfoList> commodityinfolist) {
		this.commodityinfolist = commodityinfolist;
	}

	public String getF_co_name_second() {
		return f_co_name_second;
	}

	public void setF_co_name_second(String f_co_name_second) {
		this.f_co_name_second = f_co_name_second;
	}

	public List<ReviewInfo> getReviewlist() {
		return reviewlist;
	}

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

	public String getF_co_money_old() {
		return f_co_money_old;
	}

	public void setF_co_money_old(String f_co_money_old) {
		this.f_co_money_old = f_co_money_old;
	}

	@Override
	public String toString() {
		return "CommodityInfo [id=" + pkid + ", f_co_name=" + f_co_name
				+ ", f_co_spec=" + f_co_spec + ", f_co_unit=" + f_co_unit
				+ ", f_ci_money=" + f_ci_money + ", f_ci_money_old="
				+ f_ci_money_old + ", f_co_sales=" + f_co_sales
				+ ", f_gc_name=" + f_gc_name + ", f_co_money=" + f_co_money
				+ ", f_cp_address=" + f_cp_address + ", xl=" + xl
				+ ", reviewnum=" + reviewnum + ", concernnum=" + concernnum
				+ ", f_co_special=" + f_co_special + ", enterprise="
				+ enterprise + ", reviewlist=" + reviewlist
				+ ", piclist_commodity=" + piclist_commodity + ", concern="
				+ concern + ", f_constant_name=" + f_constant_name
				+ ", f_product_features=" + f_product_features + ", f_co_price=" + f_co_price
				+ ", f_co_type=" + f_co_type + ", reviewcount=" + reviewcount
				+ ", f_mi_type=" + f_mi_type + ", commodityinfolist="
				+ commodityinfolist + ", couponName=" + couponName
				+ ", couponId=" + couponId + ", f_co_money_old="
				+ f_co_money_old + ", f_co_unit_name=" + f_co_unit_name + "]";
	}
	
	
	
}
