/*
 * Holds pkid and three text fields in a serializable bean, with getters and setters that store and
 * return values unchanged.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

public class PersonalTailorInfo implements Serializable
{
	
	private String f_ccs_url;
	public String getF_ccs_url() {
		return f_ccs_url;
	}
	public void setF_ccs_url(String f_ccs_url) {
		this.f_ccs_url = f_ccs_url;
	}
	private String pkid;
	private String f_mi_name;
	private String f_ccc_name;
	public String getPkid() {
		return pkid;
	}
	public void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public String getF_mi_name() {
		return f_mi_name;
	}
	public void setF_mi_name(String f_mi_name) {
		this.f_mi_name = f_mi_name;
	}
	public String getF_ccc_name() {
		return f_ccc_name;
	}
	public void setF_ccc_name(String f_ccc_name) {
		this.f_ccc_name = f_ccc_name;
	}
	/**
	 * Labels pkid as id in the output, so searching logs for pkid= will not find this object; null
	 * fields print as null.
	 */
	@Override
	public String toString() {
		return "PersonalTailorInfo [id=" + pkid + ", f_ccs_url=" + f_ccs_url
				+ ", f_mi_name=" + f_mi_name + ", f_ccc_name=" + f_ccc_name
				+ "]";
	}
	
}
