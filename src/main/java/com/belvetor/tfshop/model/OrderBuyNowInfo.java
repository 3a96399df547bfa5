/*
 * Holds six values with plain getters and setters and is Serializable. Two amounts are doubles,
 * while the other four fields, including the freight amount, are Strings.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

public class OrderBuyNowInfo implements Serializable {
	/**
	 * Freight is a String while the goods and order amounts are doubles, so combining them needs a
	 * parse first. For example, freight "8" plus goods 92.0 gives 100.0 only after
	 * Double.parseDouble; using + on the String concatenates to "892.0".
	 */
	private String f_amount_freight;
	/**
	 * The double fields default to 0.0, so an unset amount can't be told apart from a real zero.
	 */
	private double f_amount_of_goods;
	private String pkid;
	private String fk_member_information_id;
	private double f_order_amount;
	private String merbgurl;

	public String getMerbgurl() {
		return merbgurl;
	}

	public void setMerbgurl(String merbgurl) {
		this.merbgurl = merbgurl;
	}

	public double getF_order_amount() {
		return f_order_amount;
	}

	public void setF_order_amount(double f_order_amount) {
		this.f_order_amount = f_order_amount;
	}

	public String getF_amount_freight() {
		return f_amount_freight;
	}

	public void setF_amount_freight(String f_amount_freight) {
		this.f_amount_freight = f_amount_freight;
	}

	public double getF_amount_of_goods() {
		return f_amount_of_goods;
	}

	public void setF_amount_of_goods(double f_amount_of_goods) {
		this.f_amount_of_goods = f_amount_of_goods;
	}

	public String getPkid() {
		return pkid;
	}

	public void setPkid(String pkid) {
		this.pkid = pkid;
	}

	public String getFk_member_information_id() {
		return fk_member_information_id;
	}

	public void setFk_member_information_id(String fk_member_information_id) {
		this.fk_member_information_id = fk_member_information_id;
	}

	/**
	 * Prints five of the six fields. merbgurl is left out, so check it through its getter when
	 * debugging.
	 */
	@Override
	public String toString() {
		return "OrderBuyNowInfo [  f_amount_freight=" + f_amount_freight + ", f_amount_of_goods=" + f_amount_of_goods
				+ ", pkid=" + pkid + ", fk_member_information_id=" + fk_member_information_id + ", f_order_amount="
				+ f_order_amount + "]";
	}

}
