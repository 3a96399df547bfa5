/*
 * Serializable bean for one enterprise or member entry: ids, an image, a name, a synopsis,
 * historical points, a type code, a flag, the counts commdoditynum and concernnum,
 * fk_cover_member_information_id and a nested MembershipGradeInfo. Everything moves through paired
 * getters and setters without checks or derivation. The counts are stored as given rather than
 * counted here.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

public class EnterpriseInfo implements Serializable {
	/**
	 * An int rather than a boolean, so any value is accepted; it is 0 until set.
	 */
	private int isconcern;
	private String epkid;
	private String f_me_synopsis;
	private String pkid;
	private String f_mi_img;
	private int commdoditynum;
	private int concernnum;
	private String f_mi_name;
	/**
	 * Held as a String, so points arrive as text and are not summed or parsed here.
	 */
	private String f_mi_historical_points;
	private String fk_cover_member_information_id;
	private int f_mi_type;
	public int getF_mi_type() {
		return f_mi_type;
	}
	public void setF_mi_type(int f_mi_type) {
		this.f_mi_type = f_mi_type;
	}
	public String getFk_cover_member_information_id() {
		return fk_cover_member_information_id;
	}
	public void setFk_cover_member_information_id(
			String fk_cover_member_information_id) {
		this.fk_cover_member_information_id = fk_cover_member_information_id;
	}
	/**
	 * The grade object is held by reference: getMember_ship_grade returns the same instance that
	 * was set, so changes made through either side show up in both.
	 */
	private MembershipGradeInfo member_ship_grade;
	public MembershipGradeInfo getMember_ship_grade() {
		return member_ship_grade;
	}
	public void setMember_ship_grade(MembershipGradeInfo member_ship_grade) {
		this.member_ship_grade = member_ship_grade;
	}
	public int getIsconcern() {
		return isconcern;
	}
	public void setIsconcern(int isconcern) {
		this.isconcern = isconcern;
	}
	public String getEpkid() {
		return epkid;
	}
	public void setEpkid(String epkid) {
		this.epkid = epkid;
	}
	public String getF_me_synopsis() {
		return f_me_synopsis;
	}
	public void setF_me_synopsis(String f_me_synopsis) {
		this.f_me_synopsis = f_me_synopsis;
	}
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
	public int getCommdoditynum() {
		return commdoditynum;
	}
	public void setCommdoditynum(int commdoditynum) {
		this.commdoditynum = commdoditynum;
	}
	public int getConcernnum() {
		return concernnum;
	}
	public void setConcernnum(int concernnum) {
		this.concernnum = concernnum;
	}
	public String getF_mi_name() {
		return f_mi_name;
	}
	public void setF_mi_name(String f_mi_name) {
		this.f_mi_name = f_mi_name;
	}
	public String getF_mi_historical_points() {
		return f_mi_historical_points;
	}
	public void setF_mi_historical_points(String f_mi_historical_points) {
		this.f_mi_historical_points = f_mi_historical_points;
	}
	@Override
	public String toString() {
		// Prints every field except isconcern, with pkid under the key id; member_ship_grade is
		// rendered through its own toString, or as "null" if unset.
		return "EnterpriseInfo [id=" + pkid + ", epkid=" + epkid + ", f_mi_img=" + f_mi_img
				+ ", commdoditynum=" + commdoditynum
				+ ", concernnum=" + concernnum
				+ ", f_mi_name=" + f_mi_name
				+ ", f_mi_historical_points="+f_mi_historical_points 
				+ ", member_ship_grade="+member_ship_grade 
				+ ", f_me_synopsis="+f_me_synopsis 
				+ ", fk_cover_member_information_id="
				+ fk_cover_member_information_id + ", f_mi_type="
				+ f_mi_type + "]";
	}
	
	
}
