/*
 * Holds one message record as nine String properties, each reached through a plain getter and
 * setter pair, and is Serializable so an instance can be written whole with Java serialization. No
 * method checks or converts a value, so every property is null until set and keeps whatever text
 * it is given.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

public class MessageInfo implements Serializable{
	private String f_nick_name;
	private String f_mc_statue;
	private String fk_member_information_id;
	private String fk_member_information_p_id;
	private String pkid;
	private String f_mc_context;
	private String f_create_time;
	private String f_mc_title;
	/**
	 * type has no f_ prefix like the other fields and is declared last, yet toString prints it
	 * second, right after pkid.
	 */
	private String type;
	
	
	public String getF_nick_name() {
		return f_nick_name;
	}
	public void setF_nick_name(String f_nick_name) {
		this.f_nick_name = f_nick_name;
	}
	public String getF_mc_statue() {
		return f_mc_statue;
	}
	public void setF_mc_statue(String f_mc_statue) {
		this.f_mc_statue = f_mc_statue;
	}
	public String getFk_member_information_id() {
		return fk_member_information_id;
	}
	public void setFk_member_information_id(String fk_member_information_id) {
		this.fk_member_information_id = fk_member_information_id;
	}
	public String getFk_member_information_p_id() {
		return fk_member_information_p_id;
	}
	public void setFk_member_information_p_id(String fk_member_information_p_id) {
		this.fk_member_information_p_id = fk_member_information_p_id;
	}
	public String getPkid() {
		return pkid;
	}
	public void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public String getF_mc_context() {
		return f_mc_context;
	}
	public void setF_mc_context(String f_mc_context) {
		this.f_mc_context = f_mc_context;
	}
	public String getF_create_time() {
		return f_create_time;
	}
	public void setF_create_time(String f_create_time) {
		this.f_create_time = f_create_time;
	}
	public String getF_mc_title() {
		return f_mc_title;
	}
	public void setF_mc_title(String f_mc_title) {
		this.f_mc_title = f_mc_title;
	}
	
	
		public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * Prints only five of the nine fields: pkid under the label id, then type, f_mc_context,
	 * f_create_time and f_mc_title. f_nick_name, f_mc_statue and both member id fields never
	 * appear, so read them through their getters when debugging.
	 */
	@Override
	public String toString() {
		return "MessageInfo [id=" + pkid + "  type="+type+"  f_mc_context=" + f_mc_context
				+ ", f_create_time=" + f_create_time + ", f_mc_title=" + f_mc_title + "]";
	}
	
}
