/*
 * Groups scalar String properties with two lists, purchase and browse, of the nested
 * MineInfoCommodity type into one Serializable bean. The nested class carries the per-entry fields
 * for those lists. Both types only store and return what they are given. Neither overrides
 * toString, so logging an instance shows only the class name and hash code.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;
import java.util.List;

public class MineInfo implements Serializable {
	private String pkid;
	private String f_mi_img;
	private String f_mi_name;
	/**
	 * f_amount is kept as a String, so any sum or comparison needs the caller to parse it first;
	 * an unset value is null, not zero.
	 */
	private String f_amount;
	private String f_role_id;
	/**
	 * The list setters store, and the getters return, the same List reference, so a caller that
	 * adds to the result of getPurchase or getBrowse changes this object's list directly. Both
	 * lists start as null, not empty, so test for null before iterating.
	 */
	private List<MineInfoCommodity> purchase;
	private List<MineInfoCommodity> browse;
	/**
	 * f_co_name and f_commodity_image repeat names used in MineInfoCommodity but are separate
	 * top-level values with no link to any entry in the two lists.
	 */
	private String f_co_name;
	private String f_commodity_image;
	/**
	 * The three f_wait_ values are Strings, so a count such as 3 arrives as the text "3" and must
	 * be parsed before use.
	 */
	private String f_wait_payment;
	private String f_wait_collect;
	private String f_wait_comment;

	public String getPkid() {
		return pkid;
	}

	public void setPkid(String pkid) {
		this.pkid = pkid;
	}

	public String getF_mi_img() {
		return f_mi_img;
	}

	public void setF_mi_img(String f_mi_img) {
		this.f_mi_img = f_mi_img;
	}

	public String getF_mi_name() {
		return f_mi_name;
	}

	public void setF_mi_name(String f_mi_name) {
		this.f_mi_name = f_mi_name;
	}

	public String getF_amount() {
		return f_amount;
	}

	public void setF_amount(String f_amount) {
		this.f_amount = f_amount;
	}

	public String getF_role_id() {
		return f_role_id;
	}

	public void setF_role_id(String f_role_id) {
		this.f_role_id = f_role_id;
	}

	public String getF_wait_payment() {
		return f_wait_payment;
	}

	public void setF_wait_payment(String f_wait_payment) {
		this.f_wait_payment = f_wait_payment;
	}

	public String getF_wait_collect() {
		return f_wait_collect;
	}

	public void setF_wait_collect(String f_wait_collect) {
		this.f_wait_collect = f_wait_collect;
	}

	public String getF_wait_comment() {
		return f_wait_comment;
	}

	public void setF_wait_comment(String f_wait_comment) {
		this.f_wait_comment = f_wait_comment;
	}

	public List<MineInfoCommodity> getPurchase() {
		return purchase;
	}

	public void setPurchase(List<MineInfoCommodity> purchase) {
		this.purchase = purchase;
	}

	public String getF_co_name() {
		return f_co_name;
	}

	public void setF_co_name(String f_co_name) {
		this.f_co_name = f_co_name;
	}

	public String getF_commodity_image() {
		return f_commodity_image;
	}

	public void setF_commodity_image(String f_commodity_image) {
		this.f_commodity_image = f_commodity_image;
	}

	public List<MineInfoCommodity> getBrowse() {
		return browse;
	}

	public void setBrowse(List<MineInfoCommodity> browse) {
		this.browse = browse;
	}

	/**
	 * Static, so each entry holds no hidden reference to an enclosing MineInfo and can be built,
	 * listed and serialized on its own.
	 */
	public static class MineInfoCommodity implements Serializable {
		private String pkid;
		private String f_co_name;
		private String f_commodity_image;
		/**
		 * All four money fields are Strings. Nothing here checks that f_min_money is not above
		 * f_max_money, so a caller reading the range should parse and order both values.
		 */
		private String f_max_money;
		private String f_min_money;
		private String f_spec;
		private String f_co_money;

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

		public String getF_commodity_image() {
			return f_commodity_image;
		}

		public void setF_commodity_image(String f_commodity_image) {
			this.f_commodity_image = f_commodity_image;
		}

		public String getF_max_money() {
			return f_max_money;
		}

		public void setF_max_money(String f_max_money) {
			this.f_max_money = f_max_money;
		}

		public String getF_min_money() {
			return f_min_money;
		}

		public void setF_min_money(String f_min_money) {
			this.f_min_money = f_min_money;
		}

		public String getF_spec() {
			return f_spec;
		}

		public void setF_spec(String f_spec) {
			this.f_spec = f_spec;
		}

		public String getF_co_money() {
			return f_co_money;
		}

		public void setF_co_money(String f_co_money) {
			this.f_co_money = f_co_money;
		}

	}

}
