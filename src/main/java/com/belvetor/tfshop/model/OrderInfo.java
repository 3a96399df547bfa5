/*
 * Carries one order's data as a mutable bean: each value is a private field reached through a
 * matching getter and setter, with no validation and no derived state between fields. Amounts,
 * times, counts and status flags are held as text, except f_order_statue, which is an int, and the
 * item lines, which are a list of CommodityListInfo. Setters store what they are given as is, so a
 * null or malformed value stays until it is replaced. toString joins a subset of the fields into
 * one line for logging.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable
{
	/**
	 * Held as text like the other amounts, and nothing here parses or checks it, so "12.50" and
	 * "12.5" remain different strings and any arithmetic needs parsing by the caller.
	 */
	private String f_original_amount;
	private String f_create_time;
	private String f_payment_time;
	public String getF_platform_type() {
		return f_platform_type;
	}
	public void setF_platform_type(String f_platform_type) {
		this.f_platform_type = f_platform_type;
	}

	/**
	 * A String here, while f_order_statue below is an int, so code comparing the two statuses must
	 * convert one of them first.
	 */
	private String f_payment_statue;

	private String f_payment_method;
	
	private String f_invoice_state;
	
	private String f_platform_type;
	
	public String getF_payment_statue() {
		return f_payment_statue;
	}
	public void setF_payment_statue(String f_payment_statue) {
		this.f_payment_statue = f_payment_statue;
	}

	/** 是否评价 */
	private String f_whether_evaluation;
	
	public String getF_whether_evaluation() {
		return f_whether_evaluation;
	}
	public void setF_whether_evaluation(String f_whether_evaluation) {
		this.f_whether_evaluation = f_whether_evaluation;
	}
	
	public String getF_original_amount() {
		return f_original_amount;
	}
	public void setF_original_amount(String f_original_amount) {
		this.f_original_amount = f_original_amount;
	}
	
	public String getF_create_time() {
		return f_create_time;
	}
	public void setF_create_time(String f_create_time) {
		this.f_create_time = f_create_time;
	}
	
	public String getF_payment_time() {
		return f_payment_time;
	}
	public void setF_payment_time(String f_payment_time) {
		this.f_payment_time = f_payment_time;
	}
	
	public String getF_payment_method() {
		return f_payment_method;
	}
	public void setF_payment_method(String f_payment_method) {
		this.f_payment_method = f_payment_method;
	}
	
	public String getF_invoice_state() {
		return f_invoice_state;
	}
	public void setF_invoice_state(String f_invoice_state) {
		this.f_invoice_state = f_invoice_state;
	}
	public String getPkid() {
		return pkid;
	}
	public void setPkid(String pkid) {
		this.pkid = pkid;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes made through it show up in this order
	 * and in its toString.
	 */
	public List<CommodityListInfo> getCommoditylist() {
		return commoditylist;
	}
	/**
	 * Keeps the caller's list reference, so later additions by the caller appear here too. Java
	 * serialization of this object also writes the list and every element in it; a
	 * non-serializable element makes the write fail with NotSerializableException.
	 */
	public void setCommoditylist(List<CommodityListInfo> commoditylist) {
		this.commoditylist = commoditylist;
	}
	private String f_address;
	private String f_amount_freight;
	private String f_amount_of_goods;
	private String f_buyer_del_status;
	private String f_commdity_count;
	private String f_consignee;
	public String getF_address() {
		return f_address;
	}
	public void setF_address(String f_address) {
		this.f_address = f_address;
	}
	public String getF_amount_freight() {
		return f_amount_freight;
	}
	public void setF_amount_freight(String f_amount_freight) {
		this.f_amount_freight = f_amount_freight;
	}
	public String getF_amount_of_goods() {
		return f_amount_of_goods;
	}
	public void setF_amount_of_goods(String f_amount_of_goods) {
		this.f_amount_of_goods = f_amount_of_goods;
	}
	public String getF_buyer_del_status() {
		return f_buyer_del_status;
	}
	public void setF_buyer_del_status(String f_buyer_del_status) {
		this.f_buyer_del_status = f_buyer_del_status;
	}
	public String getF_commdity_count() {
		return f_commdity_count;
	}
	public void setF_commdity_count(String f_commdity_count) {
		this.f_commdity_count = f_commdity_count;
	}
	public String getF_consignee() {
		return f_consignee;
	}
	public void setF_consignee(String f_consignee) {
		this.f_consignee = f_consignee;
	}
	public String getF_del_seller_status() {
		return f_del_seller_status;
	}
	public void setF_del_seller_status(String f_del_seller_status) {
		this.f_del_seller_status = f_del_seller_status;
	}
	public String getF_mi_name() {
		return f_mi_name;
	}
	public void setF_mi_name(String f_mi_name) {
		this.f_mi_name = f_mi_name;
	}
	public String getF_order_amount() {
		return f_order_amount;
	}
	public void setF_order_amount(String f_order_amount) {
		this.f_order_amount = f_order_amount;
	}
	public String getF_order_code() {
		return f_order_code;
	}
	public void setF_order_code(String f_order_code) {
		this.f_order_code = f_order_code;
	}
	/**
	 * Returns 0 when the status was never set, because an int field starts at zero, and a caller
	 * cannot tell that apart from a status deliberately set to 0.
	 */
	public int getF_order_statue() {
		return f_order_statue;
	}
	public void setF_order_statue(int f_order_statue) {
		this.f_order_statue = f_order_statue;
	}
	/**
	 * Not derived from f_order_statue: setting one leaves the other unchanged, so callers must
	 * keep the two in step.
	 */
	public String getF_order_statue_name() {
		return f_order_statue_name;
	}
	public void setF_order_statue_name(String f_order_statue_name) {
		this.f_order_statue_name = f_order_statue_name;
	}
	public String getF_order_type() {
		return f_order_type;
	}
	public void setF_order_type(String f_order_type) {
		this.f_order_type = f_order_type;
	}
	public String getF_phone() {
		return f_phone;
	}
	public void setF_phone(String f_phone) {
		this.f_phone = f_phone;
	}
	public String getF_seller_name() {
		return f_seller_name;
	}
	public void setF_seller_name(String f_seller_name) {
		this.f_seller_name = f_seller_name;
	}
	public String getFk_member_information_id() {
		return fk_member_information_id;
	}
	public void setFk_member_information_id(String fk_member_information_id) {
		this.fk_member_information_id = fk_member_information_id;
	}
	public String getFk_member_seller_id() {
		return fk_member_seller_id;
	}
	public void setFk_member_seller_id(String fk_member_seller_id) {
		this.fk_member_seller_id = fk_member_seller_id;
	}
	private String f_del_seller_status;
	private String f_mi_name;
	private String f_order_amount;//订单金额
	private String f_order_code;//订单编码
	private String pkid;//订单ID
	private int f_order_statue;//订单状态
	private String f_order_statue_name;//订单状态名称
	private String f_order_type;//订单类型
	private String f_phone;//手机号
	private String f_seller_name;//商家名称
	private String fk_member_information_id;//买家ID
	private String fk_member_seller_id;//卖家ID
	/**
	 * Null until setCommoditylist is called; toString then prints commoditylist=null, and a caller
	 * iterating it must check for null first.
	 */
	private List<CommodityListInfo> commoditylist;
	/**
	 * Built by string concatenation, so a null field prints as null and the int status as its
	 * number; for example, an order with only pkid set to A1 prints pkid=A1, f_order_statue=0 and
	 * null elsewhere. The list prints through its own toString, which for standard lists calls
	 * each element's toString. f_original_amount, f_create_time, f_payment_time, f_payment_statue,
	 * f_payment_method, f_invoice_state, f_platform_type and f_whether_evaluation are not printed,
	 * and a new field appears only if it is added to this expression.
	 */
	@Override
	public String toString() {
		return "OrderInfo [  f_address=" + f_address + ", f_amount_freight="
				+ f_amount_freight + ", f_amount_of_goods=" + f_amount_of_goods
				+ ", f_buyer_del_status=" + f_buyer_del_status
				+ ", f_commdity_count=" + f_commdity_count + ", f_consignee="
				+ f_consignee + ", f_del_seller_status=" + f_del_seller_status
				+ ", f_mi_name=" + f_mi_name + ", f_order_amount="
				+ f_order_amount + ", f_order_code=" + f_order_code
				+ ", pkid=" + pkid + ", f_order_statue=" + f_order_statue
				+ ", f_order_statue_name=" + f_order_statue_name
				+ ", f_order_type=" + f_order_type + ", f_phone=" + f_phone
				+ ", f_seller_name=" + f_seller_name
				+ ", fk_member_information_id=" + fk_member_information_id
				+ ", fk_member_seller_id=" + fk_member_seller_id
				+ ", commoditylist=" + commoditylist + "]";
	}
}
