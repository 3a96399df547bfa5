/*
 * Serializable pair holding fk_member_vouchers_id and fk_member_information_id as strings, each
 * null until its setter runs; toString prints both.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

public class CouponsResultJsonInfo implements Serializable {
	/**
	 * No check links the two ids, so either may be set without the other.
	 */
	private String fk_member_vouchers_id;
	private String fk_member_information_id;
	public String getFk_member_vouchers_id() {
		return fk_member_vouchers_id;
	}
	public void setFk_member_vouchers_id(String fk_member_vouchers_id) {
		this.fk_member_vouchers_id = fk_member_vouchers_id;
	}
	public String getFk_member_information_id() {
		return fk_member_information_id;
	}
	public void setFk_member_information_id(String fk_member_information_id) {
		this.fk_member_information_id = fk_member_information_id;
	}
	@Override
	public String toString() {
		return "CouponsResultJsonInfo [  fk_member_vouchers_id=" + fk_member_vouchers_id
				+ ", fk_member_information_id=" + fk_member_information_id + "]";
	}
	
	
}
