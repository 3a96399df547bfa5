/*
 * Holds one commodity row as a serializable bean that gathers listing data (name, spec, prices,
 * sales, stock, seller and shop ids), cart data under the f_sc_ prefix, and spec and attribute
 * lists. Each private field has its own getter and setter, which store or return the value
 * unchanged and never check related fields against each other. Price-like values mix types:
 * f_co_money, f_co_money_old, f_ci_money and f_sc_commodity_price are doubles, while
 * f_ci_money_old, min_money, max_money, f_max_money and f_small_money are strings. Code that moves
 * values between these fields must convert them. toString renders most fields for logs.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * @Title: CommodityInfo.java 
 * @Package com.belvetor.tfshop.model 
 */
public class CommodityInfo implements Serializable {

	private String pkid;
	
	private String f_co_name;  //商品名称
	
	private String f_co_spec;  //商品规格
	
	private String f_co_sales; //商品销量
	
	private String f_co_code;
	
	private String f_gc_name;   //商品所属的类目
	
	/**
	 * A double stores the nearest binary value, so sums of prices such as 0.1 + 0.2 give
	 * 0.30000000000000004 rather than 0.3.
	 */
	private double f_co_money;
	
	private String f_cp_address; //商家所在地 区域
	
	private int xl;
	
	private int reviewnum; //评论数
	
	private int concernnum; //关注数

	/**
	 * Unlike the int flag of the same name in CommodityDetailsInfo, this one is a String, so
	 * copying between the two classes needs a conversion. An unset value is null, not 0.
	 */
	private String f_co_special; //门店特价 0否 1是
	
	private String f_constant_name;   //商家常量
	
	/**
	 * An int that defaults to 0 when the row did not come from a cart, so a 0 here cannot be told
	 * apart from an explicit count of zero.
	 */
	private int f_sc_count;
	
	private boolean isChecked;
	
	/**
	 * A double here, whereas f_co_money_old in CommodityDetailsInfo and f_ci_money_old below are
	 * strings; an unset value reads 0.0.
	 */
	private double f_co_money_old;
	
	private String f_co_unit;  //商品单位
	
	private double f_ci_money; //商品折扣价格
	
	private double f_sc_commodity_price;
	
	private String f_sc_commodity_name;
	
	private String f_sc_commodity_spec;
	
	private String f_sc_commodity_image;
	
	private String fk_commodity_id;
	
	private String f_commodity_image;//商品图片
	
	private String fk_commodity_info_id;
	
	private String ppkid;
	
	/**
	 * Defaults to 0, so an unset stock looks the same as an empty one.
	 */
	private int f_co_stock;  //商品可用库存
	
	/**
	 * Kept separate from f_co_stock, and nothing here derives one from the other. A row can
	 * therefore hold stock above 0 with available set to 0, or the reverse.
	 */
	private int available;  //是否可购买:1可以；0不可以
	
	private String f_product_features; //品牌
	
	private String f_commodity_info_image;
	
	private String f_ci_money_old; //商品原价
	
	private String f_sc_commodity_opertime;  //购物车中商品加入时间
	
	private String f_sc_commodity_code;       //购物车中商品编码
	
	private String f_sc_commodity_unit;      //购物车中商品单位
	
	private String f_create_time;//商品创建时间
	
	private String f_commodity_money_id;//物价信息id，对应commodity_info_list表主键
	
	private String f_co_ud; //商品更新时间
	
	private String enshopid;//店铺id
	
	/**
	 * min_money and max_money are text, as are f_max_money and f_small_money further down. The
	 * class does not link these pairs or check that the minimum is not above the maximum.
	 */
	private String min_money;//最小价格
	
	private String max_money;//最大价格
	
	private String f_en_generate_page;
	private String fk_member_seller_id;
	
	private String f_max_money;
	
	private String f_small_money;

	private String spec_name;
	
	/**
	 * The getters for attrdetails and specall return these same list objects, so changes made
	 * through a returned list appear in this instance; null means no list was set.
	 */
	private List<AttrDetail> attrdetails;
	
	private List<SpecInfo> specall;
	
	public List<AttrDetail> getAttrdetails() {
		return attrdetails;
	}

	public void setAttrdetails(List<AttrDetail> attrdetails) {
		this.attrdetails = attrdetails;
	}

	public String getSpec_name() {
		return spec_name;
	}

	public void setSpec_name(String spec_name) {
		this.spec_name = spec_name;
	}

	public String getF_small_money() {
		return f_small_money;
	}

	public void setF_small_money(String f_small_money) {
		this.f_small_money = f_small_money;
	}

	public String getF_max_money() {
		return f_max_money;
	}

	public void setF_max_money(String f_max_money) {
		this.f_max_money = f_max_money;
	}

	public List<SpecInfo> getSpecall() {
		return specall;
	}

	public void setSpecall(List<SpecInfo> specall) {
		this.specall = specall;
	}

	public String getEnshopid() {
		return enshopid;
	}

	public void setEnshopid(String enshopid) {
		this.enshopid = enshopid;
	}

	public String getF_co_ud() {
		return f_co_ud;
	}

	public void setF_co_ud(String f_co_ud) {
		this.f_co_ud = f_co_ud;
	}

	public String getF_commodity_money_id() {
		return f_commodity_money_id;
	}

	public void setF_commodity_money_id(String f_commodity_money_id) {
		this.f_commodity_money_id = f_commodity_money_id;
	}

	public String getF_create_time() {
		return f_create_time;
	}

	public void setF_create_time(String f_create_time) {
		this.f_create_time = f_create_time;
	}

	public String getF_en_generate_page() {
		return f_en_generate_page;
	}
 
	public void setF_en_generate_page(String f_en_generate_page) {
		this.f_en_generate_page = f_en_generate_page;
	}

	public String getFk_member_seller_id() {
		return fk_member_seller_id;
	}

	public void setFk_member_seller_id(String fk_member_seller_id) {
		this.fk_member_seller_id = fk_member_seller_id;
	}

	public String getF_sc_commodity_opertime() {
		return f_sc_commodity_opertime;
	}

	public void setF_sc_commodity_opertime(String f_sc_commodity_opertime) {
		this.f_sc_commodity_opertime = f_sc_commodity_opertime;
	}

	public String getF_sc_commodity_code() {
		return f_sc_commodity_code;
	}

	public void setF_sc_commodity_code(String f_sc_commodity_code) {
		this.f_sc_commodity_code = f_sc_commodity_code;
	}

	public String getF_commodity_info_image() {
		return f_commodity_info_image;
	}

	public void setF_commodity_info_image(String f_commodity_info_image) {
		this.f_commodity_info_image = f_commodity_info_image;
	}

	public String getF_product_features() {
		return f_product_features;
	}

	public void setF_product_features(String f_product_features) {
		this.f_product_features = f_product_features;
	}

	public int getAvailable() {
		return available;
	}

	public void setAvailable(int available) {
		this.available = available;
	}

	public int getF_co_stock() {
		return f_co_stock;
	}

	public void setF_co_stock(int f_co_stock) {
		this.f_co_stock = f_co_stock;
	}

	public String getPpkid() {
		return ppkid;
	}

	public void setPpkid(String ppkid) {
		this.ppkid = ppkid;
	}

	public double getF_ci_money() {
		return f_ci_money;
	}

	public void setF_ci_money(double f_ci_money) {
		this.f_ci_money = f_ci_money;
	}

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

	public String getF_sc_commodity_image() {
		return f_sc_commodity_image;
	}

	public void setF_sc_commodity_image(String f_sc_commodity_image) {
		this.f_sc_commodity_image = f_sc_commodity_image;
	}

	public String getF_sc_commodity_unit() {
		return f_sc_commodity_unit;
	}

	public void setF_sc_commodity_unit(String f_sc_commodity_unit) {
		this.f_sc_commodity_unit = f_sc_commodity_unit;
	}

	public String getF_sc_commodity_spec() {
		return f_sc_commodity_spec;
	}

	public void setF_sc_commodity_spec(String f_sc_commodity_spec) {
		this.f_sc_commodity_spec = f_sc_commodity_spec;
	}

	public void setF_sc_count(int f_sc_count) {
		this.f_sc_count = f_sc_count;
	}

	public int getF_sc_count() {
		return f_sc_count;
	}

	public String getMax_money() {
		return max_money;
	}

	public void setMax_money(String max_money) {
		this.max_money = max_money;
	}

	public String getMin_money() {
		return min_money;
	}

	public void setMin_money(String min_money) {
		this.min_money = min_money;
	}

	public String getF_ci_money_old() {
		return f_ci_money_old;
	}

	public void setF_ci_money_old(String f_ci_money_old) {
		this.f_ci_money_old = f_ci_money_old;
	}

	public String getF_co_unit() {
		return f_co_unit;
	}

	public void setF_co_unit(String f_co_unit) {
		this.f_co_unit = f_co_unit;
	}

	public String getF_sc_commodity_name() {
		return f_sc_commodity_name;
	}

	public void setF_sc_commodity_name(String f_sc_commodity_name) {
		this.f_sc_commodity_name = f_sc_commodity_name;
	}

	public double getF_sc_commodity_price() {
		return f_sc_commodity_price;
	}

	public void setF_sc_commodity_price(double f_sc_commodity_price) {
		this.f_sc_commodity_price = f_sc_commodity_price;
	}

	public String getF_co_sales() {
		return f_co_sales;
	}

	public void setF_co_sales(String f_co_sales) {
		this.f_co_sales = f_co_sales;
	}

	public double getF_co_money_old() {
		return f_co_money_old;
	}

	public void setF_co_money_old(double f_co_money_old) {
		this.f_co_money_old = f_co_money_old;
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

	/**
	 * Bean introspection maps the isChecked()/setChecked pair to a property named checked, so
	 * name-based mappers read and write it under checked, not isChecked.
	 */
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}


	/**
	 * Values are joined through String.valueOf, so nulls print as null and doubles use Java's
	 * default form. For example, an unset price prints 0.0 and ten million prints 1.0E7. The cart
	 * opertime/code/unit fields, f_ci_money_old, the time and money ids, the shop and seller ids,
	 * the price-range strings, spec_name and both lists are not included.
	 */
	@Override
	public String toString() {
		return "CommodityInfo [id=" + pkid + ", f_co_name=" + f_co_name
				+ ", f_co_spec=" + f_co_spec + ", f_co_sales=" + f_co_sales + ", f_co_code="
				+ f_co_code + ", f_gc_name=" + f_gc_name + ", f_co_money="
				+ f_co_money + ", f_cp_address=" + f_cp_address + ", xl=" + xl
				+ ", reviewnum=" + reviewnum + ", concernnum=" + concernnum 
				+ ", f_co_special=" + f_co_special + ", f_constant_name=" + f_constant_name
				+ ", f_sc_count=" + f_sc_count + ", isChecked=" + isChecked
				+ ", f_co_money_old=" + f_co_money_old + ", f_co_unit=" + f_co_unit
				+ ", f_ci_money=" + f_ci_money + ", f_sc_commodity_price=" + f_sc_commodity_price
				+ ", f_sc_commodity_name=" + f_sc_commodity_name + ", f_sc_commodity_spec="
				+ f_sc_commodity_spec + ", f_sc_commodity_image=" + f_sc_commodity_image
				+ ", fk_commodity_id=" + fk_commodity_id + ", f_commodity_image=" + f_commodity_image
				+ ", fk_commodity_info_id=" + fk_commodity_info_id + ", ppkid=" + ppkid
				+ ", f_co_stock=" + f_co_stock+ ", available=" + available+", f_product_features="
						+ f_product_features+", f_commodity_info_image="+f_commodity_info_image+"]";
	}




}
