/*
 * Holds one item line of a payment request as a plain bean: String ids, a client message and an
 * int count. Each has a getter and setter that store and return the value unchanged, with no
 * checks.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

public class OrderPaymentMethodCommodityInfo implements Serializable
{
	private String f_commodity_money_id;
	public String getF_commodity_money_id() {
		return f_commodity_money_id;
	}
	public void setF_commodity_money_id(String f_commodity_money_id) {
		this.f_commodity_money_id = f_commodity_money_id;
	}
	public String getFk_commodity_info_order_id() {
		return fk_commodity_info_order_id;
	}
	public void setFk_commodity_info_order_id(String fk_commodity_info_order_id) {
		this.fk_commodity_info_order_id = fk_commodity_info_order_id;
	}
	public String getFk_member_information_id() {
		return fk_member_information_id;
	}
	public void setFk_member_information_id(String fk_member_information_id) {
		this.fk_member_information_id = fk_member_information_id;
	}
	/**
	 * Returns 0 if never set, because an int field starts at zero, so a zero count and an unset
	 * count look the same.
	 */
	public int getF_osc_count() {
		return f_osc_count;
	}
	public void setF_osc_count(int f_osc_count) {
		this.f_osc_count = f_osc_count;
	}
	public String getF_client_message() {
		return f_client_message;
	}
	public void setF_client_message(String f_client_message) {
		this.f_client_message = f_client_message;
	}
	public String getPkid() {
		return pkid;
	}
	public void setPkid(String pkid) {
		this.pkid = pkid;
	}

	private String fk_commodity_info_order_id;
	private String fk_member_information_id;
	private int f_osc_count;
	private String f_client_message;
	private String pkid;
	private String fk_commodity_info_id;
	public String getFk_commodity_info_id() {
		return fk_commodity_info_id;
	}
	public void setFk_commodity_info_id(String fk_commodity_info_id) {
		this.fk_commodity_info_id = fk_commodity_info_id;
	}
	/**
	 * Prints pkid first and then the other fields except f_commodity_money_id, which never appears
	 * in the output. Nulls print as null, so a fresh object gives pkid=null and f_osc_count=0.
	 */
	@Override
	public String toString() {
		return "OrderPaymentMethodCommodityInfo [  pkid=" + pkid
				+ ", fk_commodity_info_order_id=" + fk_commodity_info_order_id
				+ ", fk_member_information_id=" + fk_member_information_id
				+ ", f_osc_count=" + f_osc_count + ", f_client_message="
				+ f_client_message + ", fk_commodity_info_id="
				+ fk_commodity_info_id + "]";
	}
}
