/*
 * Serializable bean carrying seven string fields, among them an id, a source, a generated page, a
 * title, a creation time and an address. Each field starts null and only moves through its paired
 * getter and setter, with no parsing or checks.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

public class CorporateStyleInfo implements Serializable {
	private  String pkid;
	private String f_en_source;
	private String f_en_generate_page;
	private String f_en_antor;
	/**
	 * The creation time is kept as plain text, so whatever string the caller supplies is stored
	 * with no date format enforced.
	 */
	private String f_create_time;
	private String f_en_title;
	private String f_cp_address;
	public String getF_cp_address() {
		return f_cp_address;
	}
	public void setF_cp_address(String f_cp_address) {
		this.f_cp_address = f_cp_address;
	}
	public String getPkid() {
		return pkid;
	}
	public void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public String getF_en_source() {
		return f_en_source;
	}
	public void setF_en_source(String f_en_source) {
		this.f_en_source = f_en_source;
	}
	public String getF_en_generate_page() {
		return f_en_generate_page;
	}
	public void setF_en_generate_page(String f_en_generate_page) {
		this.f_en_generate_page = f_en_generate_page;
	}
	public String getF_en_antor() {
		return f_en_antor;
	}
	public void setF_en_antor(String f_en_antor) {
		this.f_en_antor = f_en_antor;
	}
	public String getF_create_time() {
		return f_create_time;
	}
	public void setF_create_time(String f_create_time) {
		this.f_create_time = f_create_time;
	}
	public String getF_en_title() {
		return f_en_title;
	}
	public void setF_en_title(String f_en_title) {
		this.f_en_title = f_en_title;
	}
	@Override
	public String toString() {
		// Lists all seven fields on one line, with any field never set shown as "null".
		return "NewsInfo [  pkid=" + pkid + ", f_en_source=" + f_en_source
				+ ", f_en_generate_page=" + f_en_generate_page
				+ ", f_en_antor=" + f_en_antor + ", f_create_time="
				+ f_create_time + ", f_en_title=" + f_en_title
				+ ", f_cp_address=" + f_cp_address + "]";
	}
	
}
