/*
 * Groups a payment request as a bean: a list of OrderPaymentMethodCommodityInfo item lines, int
 * codes for payment method and distribution mode, a receipt address id, a referer and pkid. Plain
 * getters and setters store and return these values.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;
import java.util.List;

public class OrderPaymentMethodInfo implements Serializable
{
	
	private String member_receipt_address_id;
	
	public String getMember_receipt_address_id() {
		return member_receipt_address_id;
	}
	public void setMember_receipt_address_id(String member_receipt_address_id) {
		this.member_receipt_address_id = member_receipt_address_id;
	}
	/**
	 * An int here, while OrderInfo keeps f_payment_method as a String, so moving a value between
	 * the two needs an explicit conversion; an unset value reads as 0.
	 */
	public int getF_payment_method() {
		return f_payment_method;
	}
	public void setF_payment_method(int f_payment_method) {
		this.f_payment_method = f_payment_method;
	}
	public int getF_distribution_mode() {
		return f_distribution_mode;
	}
	public void setF_distribution_mode(int f_distribution_mode) {
		this.f_distribution_mode = f_distribution_mode;
	}
	public String getReferer() {
		return referer;
	}
	public void setReferer(String referer) {
		this.referer = referer;
	}
	public String getPkid() {
		return pkid;
	}
	public void setPkid(String pkid) {
		this.pkid = pkid;
	}
	private int f_payment_method;
	private int f_distribution_mode;
	private String referer;
	private String pkid;
	private List<OrderPaymentMethodCommodityInfo> commodityList;
	
	/**
	 * Returns the held list reference, not a copy, and returns null until setCommodityList is
	 * called.
	 */
	public List<OrderPaymentMethodCommodityInfo> getCommodityList() {
		return commodityList;
	}
	public void setCommodityList(List<OrderPaymentMethodCommodityInfo> commodityList) {
		this.commodityList = commodityList;
	}
	/**
	 * member_receipt_address_id is left out of this output.
	 */
	@Override
	public String toString() {
		return "OrderPaymentMethodInfo [  pkid=" + pkid + ", commodityList="
				+ commodityList + ", f_payment_method=" + f_payment_method
				+ ", f_distribution_mode=" + f_distribution_mode + ", referer="
				+ referer + "]";
	}
}
