/*
 * Holds three Strings, pkid, f_ai_url and the link field fk_aftermarket_id, each with a getter and
 * setter that store and return the value unchanged.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

public class PictureAList implements Serializable
{
	private String f_ai_url;//地址
	private String pkid;
	private String fk_aftermarket_id;
	public String getF_ai_url() {
		return f_ai_url;
	}
	public void setF_ai_url(String f_ai_url) {
		this.f_ai_url = f_ai_url;
	}
	public String getPkid() {
		return pkid;
	}
	public void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public String getFk_aftermarket_id() {
		return fk_aftermarket_id;
	}
	public void setFk_aftermarket_id(String fk_aftermarket_id) {
		this.fk_aftermarket_id = fk_aftermarket_id;
	}
	/**
	 * Prints all three fields in declaration order, so a never-set object yields f_ai_url=null,
	 * pkid=null, fk_aftermarket_id=null.
	 */
	@Override
	public String toString() {
		return "PictureAList [  f_ai_url=" + f_ai_url
				+ ", pkid=" + pkid + ", fk_aftermarket_id=" + fk_aftermarket_id
				+ "]";
	}
	
	
}
