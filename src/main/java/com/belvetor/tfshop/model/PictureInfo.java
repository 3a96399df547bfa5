/*
 * Holds four String fields, f_sc_commodity_image and three f_cp_ fields, in a serializable bean
 * whose getters and setters store and return values unchanged.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

public class PictureInfo implements Serializable
{
	private String f_sc_commodity_image;
	public String getF_sc_commodity_image() {
		return f_sc_commodity_image;
	}
	public void setF_sc_commodity_image(String f_sc_commodity_image) {
		this.f_sc_commodity_image = f_sc_commodity_image;
	}
	/**
	 * f_cp_default is text, not a boolean, so no set of values is enforced and any string the
	 * caller sets is kept.
	 */
	private String f_cp_default;// 默认
	private String f_cp_name;// 名称
	private String f_cp_address;// 地址

	public String getF_cp_default() {
		return f_cp_default;
	}
	public void setF_cp_default(String f_cp_default) {
		this.f_cp_default = f_cp_default;
	}
	public String getF_cp_name() {
		return f_cp_name;
	}
	public void setF_cp_name(String f_cp_name) {
		this.f_cp_name = f_cp_name;
	}
	public String getF_cp_address() {
		return f_cp_address;
	}
	public void setF_cp_address(String f_cp_address) {
		this.f_cp_address = f_cp_address;
	}

	/**
	 * Prints the three f_cp_ fields first and f_sc_commodity_image last, the reverse of where it
	 * sits in the declarations; unset fields print as null.
	 */
	@Override
	public String toString() {
		return "PictureInfo [f_cp_default=" + f_cp_default + ", f_cp_name="
				+ f_cp_name + ", f_cp_address=" + f_cp_address + ", f_sc_commodity_image=" + f_sc_commodity_image +"]";
	}
}
